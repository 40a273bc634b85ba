/*
 * Shows a list of picked TImage entries as thumbnails in a RecyclerView. Every row uses the
 * item_pop_forum_post layout, and fillData loads each entry's original file path into the holder's
 * ivGo image with Glide. Both holder factory methods build the same ForumPopHolder with the
 * listeners handed in by BaseRvAdapter, and the item count is simply the size of mDatas.
 */
package com.valtetor.dm78.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;

public class ForumPopAdapter extends BaseRvAdapter<TImage, ForumPopHolder> {

    /**
     * Header and footer holders are the same ForumPopHolder type as normal rows.
     */
    @Override
    public ForumPopHolder createViewHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter<TImage, ForumPopHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new ForumPopHolder(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public ForumPopHolder getHFViewHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter<TImage, ForumPopHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new ForumPopHolder(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void onViewCreated(ViewGroup parent, View itemView, int viewType) {
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        // The same layout is returned for every viewType, so the list has a single row shape.
        return R.layout.item_pop_forum_post;
    }

    @Override
    public void fillData(ForumPopHolder holder, int position) {
        // position indexes mDatas directly, and the entry's original path is passed to Glide as it
        // stands.
        TImage tImage = mDatas.get(position);
        Glide.with(mContext)
                .load(tImage.getOriginalPath())
                .into(holder.ivGo);
    }


    @Override
    public int getTOYSItemCount() {
        return mDatas.size();
    }

}
