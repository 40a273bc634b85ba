/*
 * Lists forum boards as rows of item_child, each showing the board image, the board name and the
 * last-post time rendered by TimeUtils.friendlyTime. setFirstMarginGone toggles willDo; while it
 * is true, fillData gives the row at position 0 fresh LinearLayout params with zero margins. Every
 * row shares one layout and one holder type.
 */
package com.valtetor.dm78.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.model.BoardEntity;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.TimeUtils;

import java.util.Date;

public class MenuChildAdapter extends BaseRvAdapter<BoardEntity, MenuChildHolder> {

    /**
     * False by default, so no row's layout params are replaced until setFirstMarginGone(true) is
     * called.
     */
    protected boolean willDo = false;

    @Override
    public MenuChildHolder createViewHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter<BoardEntity, MenuChildHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new MenuChildHolder(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public MenuChildHolder getHFViewHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter<BoardEntity, MenuChildHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new MenuChildHolder(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void onViewCreated(ViewGroup parent, View itemView, int viewType) {
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return R.layout.item_child;
    }

    @Override
    public void fillData(MenuChildHolder holder, int position) {
        if (position == 0 && willDo) {
            TLog.e(TAG, "willDo   ---- position : " + position);
            // The new params replace whatever the inflated item had: width MATCH_PARENT, height
            // WRAP_CONTENT, and all four margins set to 0.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }

        // A null entry stops binding after the margin step and leaves the image and texts as they
        // were.
        BoardEntity boardListEntity = mDatas.get(position);
        if (boardListEntity == null) {
            return;
        }
        Glide.with(mContext)
                .load(boardListEntity.getBoard_img())
                .into(holder.whivCommImg);
        // The last-post date is a string of milliseconds since the epoch. It is trimmed and parsed
        // with Long.parseLong, which throws NumberFormatException on non-digits, then shown as a
        // relative time, so tvCommunityDesc holds a time, not a description.
        String last_posts_date = boardListEntity.getLast_posts_date().trim();
        Long lastPostsTime = Long.parseLong(last_posts_date);
        holder.tvCommunityDesc.setText(TimeUtils.friendlyTime(new Date(lastPostsTime)));
        holder.tvCommunityTitle.setText(boardListEntity.getBoard_name());
    }


    @Override
    public int getTOYSItemCount() {
        return mDatas.size();
    }

    /**
     * Takes effect on the next fillData for position 0; calling it does not rebind any row.
     */
    public void setFirstMarginGone(boolean willDo) {
        this.willDo = willDo;
    }
}
