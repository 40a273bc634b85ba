/*
 * Hosts ForumFragment in a titled screen used to pick a forum board. When the fragment reports a
 * choice through result(), the activity returns it to its caller and closes.
 */
package com.valtetor.dm78.reuse;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.valtetor.dm78.R;
import com.valtetor.dm78.find.NormalFindTitleActivity;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.widgets.ReminderDialog;

public class ForumActivity extends NormalFindTitleActivity {

    protected ReminderDialog reminderDialog;

    @Override
    public View createView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_fragment, null);
    }

    @Override
    public void initView() {

        reminderDialog = new ReminderDialog(this);

        tvRelationTitle.setText(getResources().getString(R.string.report_select_forum));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // ForumFragment casts its host back to ForumActivity, so it must run inside this activity.
        transaction.replace(R.id.fr_content, new ForumFragment()).commit();
    }

    /**
     * Called by ForumFragment with an intent built from the chosen board; it sets result code
     * HTTPStatus.SELECT_FORUM and closes this screen.
     */
    public void result(Intent intent) {
        setResult(HTTPStatus.SELECT_FORUM, intent);
        finish();
    }
}
