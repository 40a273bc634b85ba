/*
 * Holds the two views of one thumbnail row built by ForumPopAdapter: ivGo, the WHImageView that
 * receives the picture, and ivRemove. The fields carry ButterKnife annotations, and they are also
 * assigned explicitly in initRvView through getView.
 */
package com.valtetor.dm78.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.widgets.WHImageView;

public class ForumPopHolder extends BaseRvHolder {
    @BindView(R.id.iv_go)
    WHImageView ivGo;
    @BindView(R.id.iv_remove)
    ImageView ivRemove;

    public ForumPopHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
        ButterKnife.bind(itemView);
    }

    @Override
    public void initRvView() {
        // getView returns a plain View, so each result is cast to the field's type, and a view of
        // another class under that id throws ClassCastException.
        ivGo = (WHImageView) getView(R.id.iv_go);
        ivRemove = (ImageView) getView(R.id.iv_remove);
    }
}
