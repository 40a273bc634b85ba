/*
 * Caches a reply row's views once, when the holder is constructed, and fills them on each bind.
 * The avatar and name come from the userInfo passed in, not from the item, so every row shows the
 * same user. The item supplies the image, time, message, quoted author and title.
 */
package com.valtetor.dm78.userreply.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TimeUtils

class UserReplyViewHolder( view: View, private val context: Context) : BaseViewHolder(view) {

    private var avatarView: ImageView? = null
    private var articleImageView: ImageView? = null
    private var nameView: TextView? = null
    private var timeView: TextView? = null
    private var descView: TextView? = null
    private var authorView: TextView? = null
    private var articleDescView: TextView? = null

    /**
     * Lookups happen once per holder, so bindData reuses the cached views rather than searching
     * the row each time.
     */
    init {
        findViews()
    }

    fun findViews() {
        avatarView = getView(R.id.iv_avatar)
        articleImageView = getView(R.id.iv_artical_avatar)
        nameView = getView(R.id.tv_name)
        timeView = getView(R.id.tv_time)
        descView = getView(R.id.tv_desc)
        authorView = getView(R.id.tv_artical_author)
        articleDescView = getView(R.id.tv_user_reply_artical_desc)
    }

    fun bindData(item: PostListResponseBean.Data.InnerData, userInfo: UserInfo2.Data?) {

        avatarView?.let {
            LoadImageUtils.loadAvatar(it, userInfo?.avatar)
        }
        nameView?.text = userInfo?.username

        if(!item.images.isNullOrEmpty()){
            // Only the first image is shown; with no images, the row falls back to img_error.
            LoadImageUtils.loadImage(articleImageView?: throw NullPointerException(), item.images?.get(0) ?: "")
        }else{
            articleImageView?.setImageResource(R.drawable.img_error)
        }

        // ctime is treated as seconds and widened to Long before scaling; for example, 1000
        // becomes 1,000,000 ms.
        timeView!!.text =
            TimeUtils.getTime(item.ctime.toLong() * 1000)
        // The message goes through EmojiUtils before display, using the Context passed in at
        // construction.
        descView!!.text = EmojiUtils.transStr2Emoji(context, item.message)
        authorView!!.text = ("@${item.author?.username}")
        articleDescView!!.text = item.title
    }
}
