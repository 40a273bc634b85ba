/*
 * View holder for one key-and-value row of a profile list. The constructor only forwards the click
 * and long-click listeners to BaseRvHolder. The two text fields are assigned in initRvView and
 * stay null until it runs.
 */
package com.valtetor.dm78.reuse;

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

public class UserDataHolder extends BaseRvHolder {
    public TextView tvKey;
    public TextView tvValue;

    public UserDataHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        tvKey = (TextView) getView(R.id.tv_key);
        tvValue = (TextView) getView(R.id.tv_value);
    }



}
