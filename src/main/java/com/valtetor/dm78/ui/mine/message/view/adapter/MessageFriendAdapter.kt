/*
 * Binds MessageFriendData items to item_message_friend rows: the avatar through LoadImageUtils,
 * the author name, the note text, and an apply button that only friend requests show. The list is
 * typed Any?, so convert casts each item before bindItem fills the row.
 */
package com.valtetor.dm78.ui.mine.message.view.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.model.MessageFriendData
import com.valtetor.dm78.utils.LoadImageUtils

class MessageFriendAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_message_friend) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as MessageFriendData?)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MessageFriendData?) {
        if (item != null) {
            val icon: ImageView = helper.getView<ImageView>(R.id.iv_icon)
            LoadImageUtils.loadImage(icon, item.authorAvatar)
            helper.setText(R.id.tv_name, item.author)
            helper.setText(R.id.tv_introduce, item.note)

            // The apply button is only shown for friend requests
            if(item.fromIdType?.equals("friendrequest") == true) {
                helper.getView<View>(R.id.tv_apply).visibility = View.VISIBLE
            } else {
                // Set in both branches because recycled holders keep the last item's visibility; a
                // null fromIdType also falls here through the == true check.
                helper.getView<View>(R.id.tv_apply).visibility = View.GONE
            }
        }
    }



}
