/*
 * Hosts a MenuFragment in the fl_content container of the activity_menu layout and hands it the
 * board id and board child read from the launching intent. init reads both extras, defaulting to 0
 * when absent, installs the fragment and registers itself as the fragment's init listener. The
 * values are pushed in only when the fragment reports onInitSuccess, so they arrive after the
 * fragment's own setup.
 */
package com.valtetor.dm78.reuse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.base.NormalActivity;
import com.valtetor.dm78.event.InitListener;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.widgets.MenuFragment;

public class MenuForumActivity extends NormalActivity implements InitListener {
    protected int boardId;
    protected int boardChild;
    private MenuFragment menuFragment;

    @Override
    public View createRootView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_menu, null);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        if (intent != null) {
            boardId = intent.getIntExtra(Constants.MENU_BOARD_ID, 0);
            boardChild = intent.getIntExtra(Constants.BOARD_CHILD, 0);
        }
        menuFragment = new MenuFragment();
        menuFragment.setInitListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, menuFragment).commit();
    }

    @Override
    public void operation() {
    }

    @Override
    public void onInitSuccess(BaseFragment imageTextFragment) {
        menuFragment.setBoardChild(boardChild);
        menuFragment.setBoardId(boardId);
    }
}
