/*
 * Binds each conversation in the letter-and-notification list to one fixed row: avatar, sender
 * name, last message with emoji, formatted time and an unread badge. Clicks on the content wrapper
 * and the right-hand view are registered separately, so the host can tell them apart.
 */
package com.valtetor.dm78.letter.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LetterNotifyResBean
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TimeUtils

/**
 * 私信+通知Adapter
 */
class LetterNotifyAdapter : BaseQuickAdapter<LetterNotifyResBean.Data.ListEntity, BaseViewHolder>(R.layout.item_letter_notify) {


    override fun convert(helper: BaseViewHolder, item: LetterNotifyResBean.Data.ListEntity) {
        LoadImageUtils.loadAvatar(helper.getView<ImageView>(R.id.iv_avatar), item.avatar)
        // The badge text is set even at zero, but setVisible then hides it as INVISIBLE, which
        // keeps its space. The dateline seconds are multiplied by 1000 to give milliseconds.
        helper.setText(R.id.tv_title, item.username)
                .setText(R.id.tv_msg_content, EmojiUtils.transStr2Emoji(mContext, item.last_message))
                .setText(R.id.tv_date_line, TimeUtils.getTime(item.dateline * 1000L, TimeUtils.DEFAULT_DATE_FORMAT7))
                .setText(R.id.tv_unread_count, item.unread.toString())
                .setVisible(R.id.tv_unread_count, item.unread > 0)
                .addOnClickListener(R.id.con_content_wrapper)
                .addOnClickListener(R.id.view_right)
    }
}
