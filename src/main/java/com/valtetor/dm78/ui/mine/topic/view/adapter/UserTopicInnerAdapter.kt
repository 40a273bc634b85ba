package com.valtetor.dm78.ui.mine.topic.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.model.cache.UserTopicListEntity

/**
 * Rows of a user's topics or replies: title, board subject, last reply date, views and replies.
 * The reply count (tv_reply_amount) is a child click. With padding enabled (the user head page)
 * the rows are inset from the screen's sides.
 */
class UserTopicInnerAdapter : BaseQuickAdapter<UserTopicListEntity, BaseViewHolder>(R.layout.item_user_topic_inner) {

    private var paddingEnabled = false

    fun setPaddingEnabled(enabled: Boolean) {
        paddingEnabled = enabled
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: UserTopicListEntity) {
        val padding = if (paddingEnabled) mContext.resources.getDimensionPixelOffset(R.dimen.dp_14) else 0
        helper.itemView.setPadding(padding, helper.itemView.paddingTop, padding, helper.itemView.paddingBottom)
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_subject, item.subject)
            .setText(R.id.tv_time, item.last_reply_date)
            .setText(R.id.tv_read_amount, item.hits.toString())
            .setText(R.id.tv_reply_amount, item.replies.toString())
            .addOnClickListener(R.id.tv_reply_amount)
    }
}
