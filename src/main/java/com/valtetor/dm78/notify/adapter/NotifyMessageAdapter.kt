/*
 * Binds each notification to one row layout: sender, title, time, the message and a grayed title
 * of the linked item. Both texts go through the emoji converter. Clicks on the avatar and the name
 * are registered so the host can handle them.
 */
package com.valtetor.dm78.notify.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.NotifyMsgBean2
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TimeUtils

/**
 * 消息提醒adapter
 */
class NotifyMessageAdapter : BaseQuickAdapter<NotifyMsgBean2.Data.InnerBean, BaseViewHolder>(R.layout.item_message_notify2) {

    override fun convert(helper: BaseViewHolder, bean: NotifyMsgBean2.Data.InnerBean) {

        // setGone shows a view when its flag is true and removes it as GONE otherwise. The message
        // shows only when it is non-empty, and the gray line only when link_id is not 0.
        helper.setGone(R.id.tv_msg_content, !TextUtils.isEmpty(bean.message))
                .setGone(R.id.tv_msg_gray_content, 0 != bean.link_id)
                .setText(R.id.tv_title, bean.username)
                .setText(R.id.tv_title_back_msg, bean.title)
                .setText(R.id.tv_time, TimeUtils.long2String(bean.dateline.toLong() * 1000))
                .setText(R.id.tv_msg_content, EmojiUtils.transStr2Emoji(mContext, bean.message))
                .setText(R.id.tv_msg_gray_content, EmojiUtils.transStr2Emoji(mContext, bean.link_title))
                .addOnClickListener(R.id.iv_avatar)
                .addOnClickListener(R.id.tv_title)
        // A null avatar is loaded as an empty string.
        LoadImageUtils.loadImage(helper.getView<ImageView>(R.id.iv_avatar), bean.avatar.orEmpty())
    }
}
