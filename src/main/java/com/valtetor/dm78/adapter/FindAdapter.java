/*
 * Feeds a RecyclerView one header row followed by one row per UserItem. setModel stores the user
 * and whether the profile is someone else's, rebuilds the entry list (seven entries, ten for the
 * own profile) and hands it to setDatas. The item count adds one for the header, and fillData maps
 * position 0 to the header and position n to entry n - 1. Both view types share FindHolder, which
 * looks up the views of both layouts.
 */
package com.valtetor.dm78.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.model.UserItem;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.widgets.WHImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile tab's list: row 0 is the user header (avatar, name, and for the own profile the log
 * in/out button), the rows after it are the user's entries (data, album, friends, follows, fans,
 * posts, replies, and for the own profile favourites, drafts and settings), so row n shows entry
 * n - 1 of getUserItemList(). The entry titles end in the two characters FragmentFind acts on.
 */
public class FindAdapter extends BaseRvAdapter<UserItem, FindAdapter.FindHolder> {

    /**
     * View types returned by getAdapterItemViewType and mapped to layouts in onCreate.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Null means nobody is logged in; the header then shows the default avatar and a login prompt.
     */
    private UserInfo userInfo;
    /**
     * True hides the log in/out button and leaves out the last three entries.
     */
    private boolean isOther;
    /**
     * Rebuilt in place by every setModel call rather than replaced.
     */
    private final List<UserItem> userItemList = new ArrayList<>();

    /** Shows userInfo (null: nobody logged in) and the entries of the own or another user's profile. */
    public void setModel(UserInfo userInfo, boolean isOther) {
        this.userInfo = userInfo;
        this.isOther = isOther;
        // The argument formatted into each entry title, so one set of templates serves both the
        // own and another user's profile.
        String who = isOther ? Constants.TA : Constants.MINE;
        // Clearing first keeps repeated setModel calls from appending duplicate entries.
        userItemList.clear();
        userItemList.add(new UserItem(R.mipmap.icon_user_setting, String.format(Constants.MY_ZI_LIAO, who)));
        userItemList.add(new UserItem(R.mipmap.icon_placeholder, String.format(Constants.MY_XIANG_CE, who)));
        userItemList.add(new UserItem(R.mipmap.icon_friend, String.format(Constants.MY_HAO_YOU, who)));
        userItemList.add(new UserItem(R.mipmap.icon_already_follow, String.format(Constants.MY_GUAN_ZHU, who)));
        userItemList.add(new UserItem(R.mipmap.icon_each_other_follow, String.format(Constants.MY_FEN_SI, who)));
        userItemList.add(new UserItem(R.mipmap.icon_topic_default, String.format(Constants.MY_FA_BIAO, who)));
        userItemList.add(new UserItem(R.drawable.img_message_comment, String.format(Constants.MY_HUI_FU, who)));
        // Favourites, drafts and settings only appear on the own profile, making ten entries
        // instead of seven.
        if (!isOther) {
            userItemList.add(new UserItem(R.mipmap.icon_collect, String.format(Constants.MY_SHOU_CANG, who)));
            userItemList.add(new UserItem(R.mipmap.icon_ct_comment2, String.format(Constants.MY_CAO_GAO, who)));
            // The settings title is used as is, without who.
            userItemList.add(new UserItem(R.mipmap.icon_setting, Constants.MY_SHE_ZHI));
        }
        setDatas(userItemList);
    }

    /**
     * Returns the field itself, so it always reflects the last setModel call; callers index it
     * with position - 1.
     */
    public List<UserItem> getUserItemList() {
        return userItemList;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Only the first row is the header; for the own profile positions 1 to 10 are all entry
        // rows.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getTOYSItemCount() {
        // One extra row for the header: ten entries give eleven rows, and an empty list still
        // gives the header alone.
        return mDatas.size() + 1;
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? R.layout.item_find_header : R.layout.item_find_menu;
    }

    @Override
    public void onViewCreated(ViewGroup parent, View itemView, int viewType) {

    }

    @Override
    public void fillData(FindHolder holder, int position) {
        // Header row: its content depends only on userInfo and isOther, not on mDatas.
        if (position == 0) {
            if (userInfo != null) {
                // If the icon fails to load, Glide shows the default avatar instead.
                Glide.with(mContext).load(userInfo.getIcon()).error(R.drawable.icon_default_avatar2)
                        .into(holder.whivAvatar);
                holder.tvName.setText(userInfo.getName());
                // With a user the button offers logout; without one it offers login.
                holder.tvLogout.setText(R.string.legacy_logout);
            } else {
                holder.whivAvatar.setImageResource(R.drawable.icon_default_avatar2);
                holder.tvName.setText(R.string.reminder_need_login);
                holder.tvLogout.setText(R.string.login);
            }
            // Set on every bind, so the button shows for the own profile and hides for another
            // user's whatever the held user is.
            holder.tvLogout.setVisibility(isOther ? View.GONE : View.VISIBLE);
        } else {
            // Shifts past the header: position 1 shows entry 0, the data entry.
            UserItem userItem = mDatas.get(position - 1);
            holder.ivIcon.setImageResource(userItem.getIcon());
            // A null or empty title is shown as an empty string.
            holder.tvTitle.setText(TextUtils.isEmpty(userItem.getIconTitle()) ? "" : userItem.getIconTitle());
        }
    }

    /**
     * Returns the same holder type as getHFViewHolder, so fillData can handle both kinds of row
     * through FindHolder.
     */
    @Override
    public FindHolder createViewHolder(ViewGroup parent, View itemView, int viewType,
                                       BaseRvAdapter<UserItem, FindHolder> adapter,
                                       OnItemClickListener mOnItemClickListener,
                                       OnChildItemClicklistener mOnChildItemClicklistener,
                                       OnItemLongClickListener mOnItemLongClickListener,
                                       OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new FindHolder(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener,
                mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public FindHolder getHFViewHolder(ViewGroup parent, View itemView, int viewType,
                                      BaseRvAdapter<UserItem, FindHolder> adapter,
                                      OnItemClickListener mOnItemClickListener,
                                      OnChildItemClicklistener mOnChildItemClicklistener,
                                      OnItemLongClickListener mOnItemLongClickListener,
                                      OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new FindHolder(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener,
                mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    /** Holds the header's views (avatar, name, log in/out) or an entry's icon and title. */
    public static class FindHolder extends BaseRvHolder {
        /**
         * The first three fields serve header rows and the last two serve entry rows, as fillData
         * reads them.
         */
        public WHImageView whivAvatar;
        public TextView tvName;
        public TextView tvLogout;
        public ImageView ivIcon;
        public TextView tvTitle;

        public FindHolder(ViewGroup parent, View itemView, int viewType, BaseRvAdapter adapter,
                          OnItemClickListener mOnItemClickListener,
                          OnChildItemClicklistener mOnChildItemClicklistener,
                          OnItemLongClickListener mOnItemLongClickListener,
                          OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
            super(parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener,
                    mOnItemLongClickListener, mOnChildItemLongClicklistener);
        }

        @Override
        public void initRvView() {
            whivAvatar = getView(R.id.whiv_avatar);
            tvName = getView(R.id.tv_name);
            tvLogout = getView(R.id.tv_logout);
            ivIcon = getView(R.id.iv_icon);
            tvTitle = getView(R.id.tv_title);
        }
    }
}
