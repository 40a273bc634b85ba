/*
 * List adapter that binds board entries into the board item layout through FollowBoardHolder. For
 * each row it passes the entry's image, name, selected and favorite flags, plus one selected flag
 * for the whole adapter, set by setSelected.
 */
package com.valtetor.dm78.community.adapter;

import android.view.View;

import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.HomeConfigBean;
import com.valtetor.dm78.community.holder.FollowBoardHolder;

public final class BoardAdapter
        extends com.chad.library.adapter.base.BaseQuickAdapter<HomeConfigBean.Data.Board.InnerBoardBean, FollowBoardHolder> {
    private Boolean selected;

    public BoardAdapter() {
        super(R.layout.item_community_tab_board_board);
    }

    @Override
    protected void convert(FollowBoardHolder holder, HomeConfigBean.Data.Board.InnerBoardBean item) {
        // A null item still binds a row, with null for every per-item argument. The shared
        // selected flag stays null until setSelected is called.
        holder.bindBoard(item != null ? item.getImage() : null,
                item != null ? item.getName() : null,
                selected, item != null ?
                        item.isSelected() : null,
                item != null ? item.isFavorite() : null);
    }

    @Override
    protected FollowBoardHolder createBaseViewHolder(View view) {
        return new FollowBoardHolder(view);
    }

    public final void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
