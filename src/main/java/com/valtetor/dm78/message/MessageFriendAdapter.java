/*
 * Binds MessageFriendData rows to MessageFriendHolder views. Both holder factory methods build the
 * same holder type, and onCreate supplies the row layout. fillData loads the author avatar with
 * Glide and sets the author name and note. It shows the apply button only on rows whose from-id
 * type is "friendrequest".
 */
package com.valtetor.dm78.message;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.model.MessageFriendData;

public class MessageFriendAdapter extends BaseRvAdapter<MessageFriendData, MessageFriendHolder> {

    /**
     * Builds the same holder as createViewHolder, with every listener passed through.
     */
    @Override
    public MessageFriendHolder getHFViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<MessageFriendData, MessageFriendHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new MessageFriendHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(MessageFriendHolder holder, int position) {
        MessageFriendData messageFriendData = mDatas.get(position);
        // A null entry binds nothing, so a recycled holder keeps whatever the previous row put in
        // it.
        if (messageFriendData != null) {
            Glide.with(mContext).load(messageFriendData.getAuthorAvatar()).into(holder. ivIcon);
            holder.tvTitle.setText(messageFriendData.getAuthor());
            holder.tvIntroduce.setText(messageFriendData.getNote());
            // TextUtils.equals treats a null type as unequal, so untyped rows hide the button.
            // Both branches set visibility because holders are recycled between rows.
            if(TextUtils.equals(messageFriendData.getFromIdType(),"friendrequest")){
                holder.tvApply.setVisibility(View.VISIBLE);
            }else{
                holder.tvApply.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return R.layout.item_message_friend;
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }
    @Override
    public int getTOYSItemCount() {
        // The count comes straight from mDatas, so it changes whenever the activity sets or
        // appends data.
        return mDatas.size();
    }

    @Override
    public MessageFriendHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<MessageFriendData, MessageFriendHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new MessageFriendHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }
}
