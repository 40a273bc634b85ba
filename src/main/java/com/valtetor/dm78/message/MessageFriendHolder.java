/*
 * Holds the four views of one friend-message row, looked up by id in initRvView so fillData can
 * bind into them directly. tvApply is the view whose id the activity registers for child clicks.
 */
package com.valtetor.dm78.message;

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

public class MessageFriendHolder extends BaseRvHolder {

    public ImageView ivIcon;
    public TextView tvTitle;
    public TextView tvIntroduce;
    public TextView tvApply;

    /**
     * Passes every listener to BaseRvHolder unchanged; the view fields are filled in initRvView,
     * not here.
     */
    public MessageFriendHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvIntroduce = (TextView) itemView.findViewById(R.id.tv_introduce);
        tvApply = (TextView) itemView.findViewById(R.id.tv_apply);
    }
}
