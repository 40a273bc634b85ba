/*
 * Shows a list of key-value rows, one UserDataEntity per row, using the item_user_data layout.
 * Both holder factory methods build the same UserDataHolder from the reuse package, so the two
 * holder paths give the same kind of holder. fillData writes the entity's key and value into the
 * holder's two text views.
 */
package com.valtetor.dm78.reuse.mvp;

import android.view.View;
import android.view.ViewGroup;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.model.UserDataEntity;
import com.valtetor.dm78.reuse.UserDataHolder;

public class UserDataAdapter extends BaseRvAdapter<UserDataEntity, UserDataHolder> {
    @Override
    public UserDataHolder getHFViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<UserDataEntity, UserDataHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new UserDataHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }

    @Override
    public int getTOYSItemCount() {
        // The count is the size of mDatas; an empty list shows no rows.
        return mDatas.size();
    }

    @Override
    public UserDataHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<UserDataEntity, UserDataHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new UserDataHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(UserDataHolder holder, int position) {
        // position indexes mDatas directly, so it must lie between 0 and size minus 1; key and
        // value are shown exactly as the getters return them.
        UserDataEntity userDataEntity = mDatas.get(position);
        holder.tvKey.setText(userDataEntity.getDataKey());
        holder.tvValue.setText(userDataEntity.getDataValue());
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        // Every viewType inflates the same item_user_data layout, so viewType has no effect here.
        return R.layout.item_user_data;
    }
}
