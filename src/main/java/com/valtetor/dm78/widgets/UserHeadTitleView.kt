/*
 * A title bar that shows a user's avatar and nickname, with a back button and an add-friend button
 * that are forwarded to mOnViewClickListener. The layout is inflated and the back button is wired
 * at construction. setData fills in the content, and isMine decides how the avatar is loaded and
 * whether add-friend is visible. The listener is read at click time, so it can be assigned before
 * or after setData.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.Utils

class UserHeadTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * While this is null, taps on either button do nothing.
     */
    var mOnViewClickListener: OnViewClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.user_head_title_layout, this, true)
        init()
    }

    private fun init() {

        findViewById<ImageView>(R.id.iv_return).setOnClickListener {
            mOnViewClickListener?.onReturnViewClick()
        }
        // The background colour comes from the night-skin helper rather than directly from the
        // layout.
        setBackgroundColor(Utils.getNightSkinColorInt(context, R.color.white_title))

    }

    fun setData(avatarUrl: String, nickname: String, isMine: Boolean) {
        //头像
        if (isMine) {
            LoadImageUtils.loadImageSignature(
                findViewById(R.id.iv_user_head_title_avatar),
                avatarUrl, StrUtils.getAvatarSignature()
            )
            findViewById<TextView>(R.id.iv_add_friend).visibility = View.GONE
        } else {
            LoadImageUtils.loadImage(findViewById(R.id.iv_user_head_title_avatar), avatarUrl)
            findViewById<TextView>(R.id.iv_add_friend).visibility = View.VISIBLE
        }
        //用户昵称
        findViewById<TextView>(R.id.tv_user_head_title_nickname).text =nickname
        // Each setData call replaces this listener, so repeated calls never stack handlers.
        findViewById<TextView>(R.id.iv_add_friend).setOnClickListener {
            mOnViewClickListener?.onAddFriendBtnClick()
        }
    }

    interface OnViewClickListener {
        //返回键
        fun onReturnViewClick()

        //添加好友
        fun onAddFriendBtnClick()
    }
}
