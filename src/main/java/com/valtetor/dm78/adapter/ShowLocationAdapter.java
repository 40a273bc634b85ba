package com.valtetor.dm78.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;

public class ShowLocationAdapter extends BaseRvAdapter<String,ShowLocationHolder> {
    @Override
    public ShowLocationHolder getHFViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<String, ShowLocationHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new ShowLocationHolder(parent,view,viewType,adapter,mOnItemClickListener,
                mOnChildItemClicklistener,mOnItemLongClickListener,mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(ShowLocationHolder holder, int position) {
        holder.tvLocation.setText(mDatas.get(position));
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return R.layout.item_show_location;
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }

    @Override
    public int getTOYSItemCount() {
        return mDatas.size();
    }


    @Override
    public ShowLocationHolder createViewHolder(ViewGroup parent, View view, int viewType,
                                               BaseRvAdapter<String, ShowLocationHolder> adapter,
                                               OnItemClickListener mOnItemClickListener,
                                               OnChildItemClicklistener mOnChildItemClicklistener,
                                               OnItemLongClickListener mOnItemLongClickListener,
                                               OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new ShowLocationHolder(parent,view,viewType,adapter,mOnItemClickListener,
                mOnChildItemClicklistener,mOnItemLongClickListener,mOnChildItemLongClicklistener);
    }
}
