package com.valtetor.dm78.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;

public class ShowLocationHolder extends BaseRvHolder {

    public TextView tvLocation;

    public ShowLocationHolder(ViewGroup parent, View itemView, int viewType,
                              BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener,
                              OnChildItemClicklistener mOnChildItemClicklistener,
                              OnItemLongClickListener mOnItemLongClickListener,
                              OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener,
                mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        tvLocation = (TextView) getView(R.id.tv_location);
    }
}
