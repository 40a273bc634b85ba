/*
 * Caches the nine views of one topic row so UserTopicAdapter.fillData can set them without
 * lookups. The constructor hands everything to the base holder, and initRvView fetches each view
 * by id through the base's getView.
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

/**
 * @类说明 用户话题
 */
public class UserTopicHolder extends BaseRvHolder {
    public TextView tvTitle;
    public TextView tvName;
    public TextView tvDesc;
    public TextView tvTime;
    /**
     * The two icons keep their look from the layout; fillData changes only the text views and the
     * preview.
     */
    public ImageView ivComment;
    public ImageView ivRead;
    public TextView tvCommentNum;
    public TextView tvReadNum;
    /**
     * fillData shows or removes this view depending on whether the topic has a picture path.
     */
    public ImageView ivPreview;

    public UserTopicHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        // The casts assume the layout's view types; a mismatch raises a ClassCastException.
        tvTitle = (TextView) getView(R.id.tv_title);
        tvName = (TextView) getView(R.id.tv_name);
        tvDesc = (TextView) getView(R.id.tv_desc);
        tvTime = (TextView) getView(R.id.tv_time);
        ivComment = (ImageView) getView(R.id.iv_comment);
        ivRead = (ImageView) getView(R.id.iv_read);
        tvCommentNum = (TextView) getView(R.id.tv_comment_num);
        tvReadNum = (TextView) getView(R.id.tv_read_num);
        ivPreview = (ImageView) getView(R.id.iv_preview);
    }

}
