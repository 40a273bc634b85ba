/*
 * Binds message rows: the avatar through Glide, the replier's nickname, the original topic and the
 * reply text rendered with emoji support, and a friendly relative time from the replied date. A
 * single type string, set by the activity, applies to every row, and for the AT type the reply
 * text is hidden. Both holder factory methods build MessageCommentAtHolder with the same
 * arguments.
 */
package com.valtetor.dm78.message;

import android.text.Spannable;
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
import com.valtetor.dm78.model.MessageCommentAtListEntity;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.utils.TimeUtils;
import com.valtetor.dm78.utils.emojiutils.DZFaceUtil;
import com.shuyu.textutillib.TextCommonUtils;

import java.util.Date;

public class MessageCommentAtAdapter
    extends BaseRvAdapter<MessageCommentAtListEntity, MessageCommentAtHolder>
{
    private DZFaceUtil faceConstant;
    /**
     * Type of the whole list, taken from the first entry of each successful response and compared
     * with HTTPStatus.AT in fillData.
     */
    public String type;

    @Override
    public MessageCommentAtHolder getHFViewHolder(ViewGroup parent, View view, int viewType,
                                                  BaseRvAdapter<MessageCommentAtListEntity, MessageCommentAtHolder> adapter,
                                                  OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener,
                                                  OnItemLongClickListener mOnItemLongClickListener,
                                                  OnChildItemLongClicklistener mOnChildItemLongClicklistener)
    {
        return new MessageCommentAtHolder( parent, view, viewType, adapter, mOnItemClickListener,
                                           mOnChildItemClicklistener, mOnItemLongClickListener,
                                           mOnChildItemLongClicklistener );
    }


    @Override
    public void fillData(MessageCommentAtHolder holder, int position)
    {
        MessageCommentAtListEntity messageCommentAtListEntity = mDatas.get( position );
        if (messageCommentAtListEntity != null)
        {
            Glide.with( mContext ).load( messageCommentAtListEntity.getIcon() ).into( holder.ivIcon );
            holder.tvUsername.setText( messageCommentAtListEntity.getReply_nick_name() );
            Spannable topicContent = TextCommonUtils.getEmojiText( mContext, messageCommentAtListEntity.getTopic_content() );
            TLog.e( TAG, "topicContent : " + topicContent );
            holder.tvOriginal.setText( topicContent );
            Spannable emojiText = TextCommonUtils.getEmojiText( mContext, messageCommentAtListEntity.getReply_content() );
            TLog.e( TAG, "emojiText : " + emojiText );
            holder.tvReplyDesc.setText( emojiText );

            // The reply line is hidden for the AT type or when the reply is blank after trimming,
            // so '  ' hides it. Otherwise it is set visible again, which is needed because holders
            // are reused and may have been hidden by an earlier row.
            if ( TextUtils.equals( type, HTTPStatus.AT ) || TextUtils.isEmpty( messageCommentAtListEntity.getReply_content().trim() ) )
                holder.tvReplyDesc.setVisibility( View.GONE );
            else
                holder.tvReplyDesc.setVisibility( View.VISIBLE );

            // The replied date is a string of milliseconds since the epoch, as Date(long) expects;
            // it is trimmed first, and non-numeric text makes parseLong throw
            // NumberFormatException.
            long repliedDate = Long.parseLong( messageCommentAtListEntity.getReplied_date().trim() );
            Date replied = new Date( repliedDate );

            holder.tvTime.setText( TimeUtils.friendlyTime( replied ) );
        }

    }

    @Override
    public int onCreate(ViewGroup parent, int viewType)
    {
        return R.layout.item_message_at;
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType)
    {
        faceConstant = DZFaceUtil.getFaceConstant( mContext );
    }

    @Override
    public int getTOYSItemCount()
    {
        // The row count is exactly the data size, with no extra rows added here.
        return mDatas.size();
    }

    @Override
    public MessageCommentAtHolder createViewHolder(ViewGroup parent, View view, int viewType,
                                                   BaseRvAdapter<MessageCommentAtListEntity, MessageCommentAtHolder> adapter,
                                                   OnItemClickListener mOnItemClickListener,
                                                   OnChildItemClicklistener mOnChildItemClicklistener,
                                                   OnItemLongClickListener mOnItemLongClickListener,
                                                   OnChildItemLongClicklistener mOnChildItemLongClicklistener)
    {
        return new MessageCommentAtHolder( parent, view, viewType, adapter, mOnItemClickListener,
                                           mOnChildItemClicklistener, mOnItemLongClickListener,
                                           mOnChildItemLongClicklistener );
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
