/*
 * Binds chat-record rows, drawing each message on one of two layouts chosen by its item type, mine
 * or other. Both types fill the same view IDs, so one branch of convert serves them and only the
 * inflated layout differs. Avatar clicks are registered so the host can handle them.
 */
package com.valtetor.dm78.letter.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ChatRecordResBean
import com.valtetor.dm78.bean.type.LetterRecyItemType
import com.valtetor.dm78.listutil.setViewVisible
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TimeUtils

/**
 * 私信聊天记录Adapter
 */
class ChatRecordAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * Each item type must have a layout registered before data arrives, or its rows have nothing
     * to inflate.
     */
    init {
        addItemType(LetterRecyItemType.TYPE_ITEM_MINE, R.layout.item_chat_record_mine)
        addItemType(LetterRecyItemType.TYPE_ITEM_OTHER, R.layout.item_chat_record_other)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Items of any other class bind nothing and keep their views as inflated.
        if (item is ChatRecordResBean.Data.ListEntity) {
            when (item.itemType) {
                LetterRecyItemType.TYPE_ITEM_MINE, LetterRecyItemType.TYPE_ITEM_OTHER -> {
                    // dataline is in seconds: null becomes 0, and 1500 becomes 1,500,000 ms before
                    // formatting. The date line is shown only when showDateLine is set.
                    helper.addOnClickListener(R.id.iv_avatar)
                            .setText(R.id.tv_msg_content, EmojiUtils.transStr2Emoji(mContext, item.message))
                            .setText(R.id.tv_date_line, TimeUtils.judgeDateToday((item.dataline
                                    ?: 0) * 1000L))
                            .getView<View>(R.id.tv_date_line).setViewVisible(item.showDateLine)
                    LoadImageUtils.loadRoundImage(helper.getView<ImageView>(R.id.iv_avatar), item.avatar.orEmpty())
                }
            }

        }
    }
}
