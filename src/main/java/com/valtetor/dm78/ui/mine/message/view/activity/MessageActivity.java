/*
 * Screen for the user's messages: it inflates its own layout and puts a message list fragment into
 * the fl_container slot when its data is set up.
 */
package com.valtetor.dm78.ui.mine.message.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.valtetor.dm78.R;
import com.valtetor.dm78.ui.base.activity.BaseActivity5;
import com.valtetor.dm78.ui.mine.message.view.fragment.MessageListFragment;

/**
 * <p>
 * 我的消息
 */
public class MessageActivity extends BaseActivity5 {

    private void addMessageFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // add rather than replace, so each call stacks another list fragment in the container.
        transaction.add(R.id.fl_container, new MessageListFragment());
        // commit only schedules the transaction, so the fragment is attached after this method
        // returns.
        transaction.commit();
    }

    @Override
    public void initData() {
        addMessageFragment();
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        View view = View.inflate(this, R.layout.activity_message2, null);
        return view;
    }
}
