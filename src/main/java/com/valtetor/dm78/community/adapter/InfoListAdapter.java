/*
 * List adapter that binds info entries into the same board item layout as BoardAdapter, through
 * FollowBoardHolder.
 */
package com.valtetor.dm78.community.adapter;

import android.view.View;

import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.InfoListDataResponseBean;
import com.valtetor.dm78.community.holder.FollowBoardHolder;

public final class InfoListAdapter
        extends com.chad.library.adapter.base.BaseQuickAdapter<InfoListDataResponseBean.Data.InnerBean, FollowBoardHolder> {
    public InfoListAdapter() {
        super(R.layout.item_community_tab_board_board);
    }

    @Override
    protected void convert(FollowBoardHolder holder, InfoListDataResponseBean.Data.InnerBean item) {
        // Unlike BoardAdapter, the shared flag is always true and favorite is always false, and a
        // null item throws here.
        holder.bindBoard(item.getCover(), item.getName(), true, item.isSelected(), false);
    }

    @Override
    protected FollowBoardHolder createBaseViewHolder(View view) {
        return new FollowBoardHolder(view);
    }
}
