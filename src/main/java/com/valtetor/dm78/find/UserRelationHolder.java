/*
 * Holds the four views of one user row for UserRelationAdapter.fillData. The constructor passes
 * the adapter and listeners to the base holder, and initRvView finds the avatar, title,
 * introduction and time views in itemView by id.
 */
package com.valtetor.dm78.find;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;

public class UserRelationHolder extends BaseRvHolder {

    /**
     * Public so the adapter can write to them directly; they stay null until initRvView has run.
     */
    public ImageView ivIcon;
    public TextView tvTitle;
    public TextView tvIntroduce;
    public TextView tvTime;

    public UserRelationHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        // These ids must exist in the row layout, because findViewById returns null for an id it
        // cannot find.
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvIntroduce = (TextView) itemView.findViewById(R.id.tv_introduce);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
    }
}
