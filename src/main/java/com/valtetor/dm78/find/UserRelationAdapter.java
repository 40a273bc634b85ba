/*
 * Binds RelationEntity rows to UserRelationHolder views in the item_user layout. Each row shows an
 * avatar loaded through Glide, the name, the signature, and the dateline formatted by
 * TimeUtils.friendlyTime. The base adapter supplies mDatas, mContext and the four listeners. Both
 * holder factory methods build the same holder type and pass those listeners through, so row taps
 * reach whichever listener the fragment registered.
 */
package com.valtetor.dm78.find;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.model.RelationEntity;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.TimeUtils;

import java.util.Date;

public class UserRelationAdapter extends BaseRvAdapter<RelationEntity, UserRelationHolder> {

    @Override
    public UserRelationHolder getHFViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<RelationEntity, UserRelationHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {

        // Builds the same holder, with the same arguments, as createViewHolder.
        return new UserRelationHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(UserRelationHolder mHolder, int position) {
        RelationEntity relationEntity = mDatas.get(position);
        TLog.d(TAG, "RelationEntity : " + relationEntity);
        Glide.with(mContext).load(relationEntity.getIcon()).into(mHolder.ivIcon);
        mHolder.tvTitle.setText(relationEntity.getName());
        mHolder.tvIntroduce.setText(relationEntity.getSignature());
        // The dateline string is trimmed and parsed as epoch milliseconds, so it must be a plain
        // decimal long. For example, " 1500000000000 " becomes the Date for that millisecond,
        // which friendlyTime then formats.
        Date date = new Date(Long.parseLong(relationEntity.getDateline().trim()));
        mHolder.tvTime.setText(TimeUtils.friendlyTime(date));
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        // Layout id the base inflates for every row; viewType is not consulted.
        return R.layout.item_user;
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }

    @Override
    public int getTOYSItemCount() {
        // The row count is the data size alone, with no extra footer or header rows added here.
        return mDatas.size();
    }

    @Override
    public UserRelationHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<RelationEntity, UserRelationHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new UserRelationHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

}
