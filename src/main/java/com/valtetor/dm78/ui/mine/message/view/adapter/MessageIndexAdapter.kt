/*
 * Adapter for the three rows of the message home screen, each showing an unread count from the
 * latest Heart. updateHeart stores the badge data, clears all read flags and redraws. Each
 * setXBadge method marks a row read, so its count drops to 0 and its badge hides. convert maps
 * each row's position, after headers, to the at, reply or friend count.
 */
package com.valtetor.dm78.ui.mine.message.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.model.Heart

/**
 * 我的消息首页的三行：提到我的、评论、好友，各带未读数（来自消息红点 heart）
 */
class MessageIndexAdapter : BaseQuickAdapter<MessageIndexAdapter.Item, BaseViewHolder>(R.layout.item_message_index) {

    /**
     * 一行：图标和名称
     */
    class Item(val iconRes: Int, val nameRes: Int)

    /**
     * The three fixed rows, in the order the fragment's click positions use.
     */
    val items: List<Item> = listOf(
            Item(R.drawable.img_message_at, R.string.at_me),
            Item(R.drawable.img_message_comment, R.string.comment),
            Item(R.drawable.img_message_add_fri, R.string.friend))

    private var heart: Heart? = null

    // true once the row has been opened: its count is no longer shown.
    private var atRead = false
    private var commentRead = false
    private var friendRead = false

    /**
     * 新的红点数据：每行重新显示未读数
     */
    fun updateHeart(heart: Heart) {
        this.heart = heart
        atRead = false
        commentRead = false
        friendRead = false
        notifyDataSetChanged()
    }

    /**
     * Only records the flag; the shown count changes when the row is next bound, for example after
     * notifyDataSetChanged.
     */
    fun setAtBadge(read: Boolean) {
        atRead = read
    }

    fun setCommentBadge(read: Boolean) {
        commentRead = read
    }

    fun setFriendBadge(read: Boolean) {
        friendRead = read
    }

    override fun convert(helper: BaseViewHolder, item: Item) {
        helper.getView<ImageView>(R.id.iv_message_icon).setImageResource(item.iconRes)
        helper.setText(R.id.tv_name, mContext.getString(item.nameRes))
        // Subtracting headerLayoutCount keeps positions 0 to 2 on the rows: with one header,
        // adapter position 1 is row 0, the at row.
        val count = unreadCount(helper.adapterPosition - headerLayoutCount)
        helper.setText(R.id.tv_count, count.toString())
        // The count view shows only for a positive count, so 0 or a read row hides it.
        helper.setGone(R.id.tv_count, count > 0)
    }

    private fun unreadCount(position: Int): Int {
        // With no Heart yet, every row counts 0.
        val body = heart?.body ?: return 0
        return when (position) {
            0 -> if (atRead) 0 else body.atMeInfo?.count ?: 0
            1 -> if (commentRead) 0 else body.replyInfo?.count ?: 0
            2 -> if (friendRead) 0 else body.friendInfo?.count ?: 0
            else -> 0
        }
    }
}
