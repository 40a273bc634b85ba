/*
 * RecyclerView row click callback that also passes the adapter, so one listener can serve several
 * lists.
 */
package com.valtetor.dm78.event;

import android.view.View;

import com.valtetor.dm78.base.BaseRvAdapter;

/**
 * recyclerview item条目点击监听事件
 */
public interface OnItemClickListener {
    void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter);
}
