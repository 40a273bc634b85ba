/*
 * View holder for MessageCommentAtAdapter rows. It passes the adapter and the four click listeners
 * to BaseRvHolder, and initRvView looks up the row's avatar and text views into public fields that
 * fillData then writes.
 */
package com.valtetor.dm78.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.base.BaseRvHolder;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.event.OnChildItemLongClicklistener;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.event.OnItemLongClickListener;

public class MessageCommentAtHolder
    extends BaseRvHolder
{

    /**
     * The adapter does not write these two; the activity registers their ids as clickable children
     * and handles them by id.
     */
    public TextView tvReply;
    public TextView tvBack2Original;
    public TextView tvUsername;
    public TextView tvTime;
    public TextView tvOriginal;
    public TextView tvReplyDesc;
    public ImageView ivIcon;

    public MessageCommentAtHolder(ViewGroup parent, View itemView, int viewType,
                                  BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener,
                                  OnChildItemClicklistener mOnChildItemClicklistener,
                                  OnItemLongClickListener mOnItemLongClickListener,
                                  OnChildItemLongClicklistener mOnChildItemLongClicklistener)
    {
        super( parent, itemView, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener,
               mOnItemLongClickListener, mOnChildItemLongClicklistener );
    }

    @Override
    public void initRvView()
    {
        // Each view is looked up by id within this row's itemView, so the ids must exist in the
        // adapter's row layout.
        tvUsername = (TextView) itemView.findViewById( R.id.tv_username );
        tvTime = (TextView) itemView.findViewById( R.id.tv_time );
        tvReplyDesc = (TextView) itemView.findViewById( R.id.tv_reply_desc );
        tvOriginal = (TextView) itemView.findViewById( R.id.tv_original );
        tvBack2Original = (TextView) itemView.findViewById( R.id.tv_back2original );
        tvReply = (TextView) itemView.findViewById( R.id.tv_reply );
        ivIcon = (ImageView) itemView.findViewById( R.id.iv_icon );
    }
}
