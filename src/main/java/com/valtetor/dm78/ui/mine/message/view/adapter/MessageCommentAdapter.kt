/*
 * Binds one notify-list entry: avatar, replier name, topic and reply text with emoji codes turned
 * into emoji, and a relative time. messageType is read on every bind, so a change shows on rows
 * bound afterwards. While it is null, the reply line shows whenever the reply is not blank.
 */
package com.valtetor.dm78.ui.mine.message.view.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.model.MessageCommentAtListEntity
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TimeUtils
import java.util.Date

/**
 * 提到我的 / 评论 列表：回复人、原帖内容、回复内容和时间。@ 列表不显示回复内容。
 */
class MessageCommentAdapter : BaseQuickAdapter<MessageCommentAtListEntity, BaseViewHolder>(R.layout.item_message_comment_at) {

    private var messageType: String? = null

    /**
     * 消息类型（at / post），决定是否显示回复内容
     */
    fun setMessageType(type: String?) {
        messageType = type
    }

    override fun convert(helper: BaseViewHolder, item: MessageCommentAtListEntity) {
        LoadImageUtils.loadAvatar(helper.getView<ImageView>(R.id.iv_icon), item.icon)
        helper.setText(R.id.tv_username, item.reply_nick_name)
        helper.setText(R.id.tv_original, EmojiUtils.transStr2Emoji(mContext, item.topic_content))
        // The reply text is bound before its visibility is decided, so a hidden line still holds
        // the text.
        helper.setText(R.id.tv_reply_desc, EmojiUtils.transStr2Emoji(mContext, item.reply_content))
        // The reply line is hidden for @ lists and for blank replies.
        helper.setGone(R.id.tv_reply_desc,
                !(TextUtils.equals(messageType, ResultCode.AT) || item.reply_content.isNullOrBlank()))
        // replied_date is epoch milliseconds as a numeric string.
        val repliedDate = item.replied_date?.trim()?.toLongOrNull()
        // A missing or non-numeric replied_date, e.g. "abc", gives an empty time rather than an
        // error.
        helper.setText(R.id.tv_time, if (repliedDate == null) "" else TimeUtils.friendlyTime(Date(repliedDate)))
    }
}
