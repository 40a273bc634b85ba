/*
 * Binds UserTopicListEntity rows to UserTopicHolder views in the item_user_topic layout. Title and
 * subject pass through TextCommonUtils.getEmojiText. The last reply date is formatted with
 * TimeUtils.DATE_FORMAT_DATE, hit and reply counts are shown as text, and an optional preview
 * image loads through Glide. A null entry binds nothing. As with the user list, both holder
 * factories build the same holder and pass the base adapter's listeners through.
 */
package com.valtetor.dm78.find;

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
import com.valtetor.dm78.model.cache.UserTopicListEntity;
import com.valtetor.dm78.utils.TimeUtils;
import com.shuyu.textutillib.TextCommonUtils;

public class UserTopicAdapter extends BaseRvAdapter<UserTopicListEntity, UserTopicHolder> {
    @Override
    public UserTopicHolder getHFViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<UserTopicListEntity, UserTopicHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        // Builds the same holder, with the same arguments, as createViewHolder.
        return new UserTopicHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(UserTopicHolder mHolder, int position) {
        UserTopicListEntity userTopicListEntity = mDatas.get(position);
        if (userTopicListEntity != null) {
            mHolder.tvTitle.setText(TextCommonUtils.getEmojiText(mContext, userTopicListEntity.getTitle()));
            mHolder.tvDesc.setText(TextCommonUtils.getEmojiText(mContext, userTopicListEntity.getSubject()));
            // The last reply date is trimmed and parsed as a long before formatting, so it must be
            // a plain decimal number.
            mHolder.tvTime.setText(TimeUtils.getTime(Long.parseLong(userTopicListEntity.getLast_reply_date().trim()), TimeUtils.DATE_FORMAT_DATE));
            // Counts are turned into strings by concatenation before they reach setText.
            mHolder.tvReadNum.setText(userTopicListEntity.getHits() + "");
            mHolder.tvCommentNum.setText(userTopicListEntity.getReplies() + "");
            mHolder.tvName.setText(userTopicListEntity.getUser_nick_name());

            String pic_path = userTopicListEntity.getPic_path();
            // Visibility is set in both branches because holders are reused. A row without a
            // picture must hide a preview left by an earlier row, and a row with one must show it
            // again. TextUtils.isEmpty treats null as empty too.
            if (TextUtils.isEmpty(pic_path)) {
                mHolder.ivPreview.setVisibility(View.GONE);
            } else {
                mHolder.ivPreview.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(pic_path).into(mHolder.ivPreview);
            }
        }
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        // Layout id for every row, whatever the view type.
        return R.layout.item_user_topic;
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }

    @Override
    public int getTOYSItemCount() {
        // The row count is the data size alone.
        return mDatas.size();
    }

    @Override
    public UserTopicHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<UserTopicListEntity, UserTopicHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new UserTopicHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

}
