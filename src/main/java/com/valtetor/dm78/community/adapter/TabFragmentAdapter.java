package com.valtetor.dm78.community.adapter;

import androidx.fragment.app.g;

import com.valtetor.dm78.base.adapter.PageAdapter;

public final class TabFragmentAdapter extends PageAdapter {

    public TabFragmentAdapter(g fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object any) {
        return POSITION_NONE;
    }
}
