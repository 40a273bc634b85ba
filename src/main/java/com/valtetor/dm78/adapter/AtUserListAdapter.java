/*
 * Binds AtUserEntity items to rows of item_user_login, one name per row in tv_username.
 * BaseRvAdapter takes the layout id from onCreate, gets an AtUserHolder from createViewHolder or
 * getHFViewHolder (its initRvView finds the TextView), then calls fillData for each position to
 * set the name. The row count is exactly the size of mDatas, with no extra header row.
 */
package com.valtetor.dm78.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.model.AtUserEntity;

/**
 * Users that can be mentioned, one name a row (the row layout of the saved-login list).
 */
public class AtUserListAdapter extends BaseRvAdapter<AtUserEntity, AtUserListAdapter.AtUserHolder> {

    /**
     * Builds the same AtUserHolder as createViewHolder, so every row, whatever its view type, has
     * one holder kind and the tvUserName field.
     */
    @Override
    public AtUserHolder getHFViewHolder(ViewGroup parent, View view, int viewType,
                                        BaseRvAdapter<AtUserEntity, AtUserHolder> adapter,
                                        OnItemClickListener mOnItemClickListener,
                                        OnChildItemClicklistener mOnChildItemClicklistener,
                                        OnItemLongClickListener mOnItemLongClickListener,
                                        OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new AtUserHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener,
                mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(AtUserHolder holder, int position) {
        AtUserEntity atUserEntity = mDatas.get(position);
        // A null entry skips setText, so the row keeps whatever text its TextView already holds.
        if (atUserEntity != null) {
            holder.tvUserName.setText(atUserEntity.getName());
        }
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        // Every view type uses this one layout; the int returned is its resource id, not a count.
        return R.layout.item_user_login;
    }

    /**
     * Nothing to do after inflation; the holder's initRvView does the view lookups.
     */
    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }

    @Override
    public int getTOYSItemCount() {
        // An empty list gives zero rows; there is no header offset, so position indexes mDatas
        // directly.
        return mDatas.size();
    }

    @Override
    public AtUserHolder createViewHolder(ViewGroup parent, View view, int viewType,
                                         BaseRvAdapter<AtUserEntity, AtUserHolder> adapter,
                                         OnItemClickListener mOnItemClickListener,
                                         OnChildItemClicklistener mOnChildItemClicklistener,
                                         OnItemLongClickListener mOnItemLongClickListener,
                                         OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new AtUserHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener,
                mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    public static class AtUserHolder extends BaseRvHolder {

        /**
         * Null until initRvView runs; fillData relies on it being set.
         */
        public TextView tvUserName;

        public AtUserHolder(ViewGroup parent, View itemView, int viewType,
                            BaseRvAdapter adapter,
                            OnItemClickListener mOnItemClickListener,
                            OnChildItemClicklistener mOnChildItemClicklistener,
                            OnItemLongClickListener mOnItemLongClickListener,
                            OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
            super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener,
                    mOnItemLongClickListener, mOnChildItemLongClicklistener);
        }

        @Override
        public void initRvView() {
            // The cast requires tv_username in item_user_login to be a TextView.
            tvUserName = (TextView) getView(R.id.tv_username);
        }
    }
}
