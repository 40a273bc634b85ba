/*
 * Pager adapter whose pages all report POSITION_NONE, so each notifyDataSetChanged makes the pager
 * recreate every page.
 */
package com.valtetor.dm78.community.adapter;

import androidx.fragment.app.FragmentManager;

import com.valtetor.dm78.base.adapter.PageAdapter;

public final class TabFragmentAdapter extends PageAdapter {

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object any) {
        return POSITION_NONE;
    }
}
