/*
 * Holds the views of one board row for MenuChildAdapter, which writes the image into whivCommImg
 * and the name and time into the two TextViews. The lookups are made in initRvView through
 * getView; the constructor only passes its arguments on to BaseRvHolder.
 */
package com.valtetor.dm78.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.widgets.WHImageView;

public class MenuChildHolder extends BaseRvHolder {
    public WHImageView whivCommImg;
    public View vLineTop1;
    public TextView tvCommunityTitle;
    public TextView tvCommunityDesc;
    public LinearLayout llItemRoot;

    public MenuChildHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        // Each getView result is cast to the field's type, so a view of another class under that
        // id throws ClassCastException.
        whivCommImg = (WHImageView) getView(R.id.whiv_comm_img);
        vLineTop1 = getView(R.id.v_line_top1);
        tvCommunityTitle = (TextView) getView(R.id.tv_community_title);
        tvCommunityDesc = (TextView) getView(R.id.tv_community_desc);
        llItemRoot = (LinearLayout) getView(R.id.ll_item_root);
    }
}
