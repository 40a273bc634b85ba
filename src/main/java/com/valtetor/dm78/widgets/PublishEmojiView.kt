/*
 * Hosts an emoji panel and a top bar with a complete button for the publish editor, and keeps them
 * in step with the soft keyboard. Two flags record whether the panel should be showing and whether
 * the latest keyboard change came from a tap on the mask. showEmojiTop and hideEmojiTop, called
 * from outside, check these flags so that a keyboard change caused by this view does not undo the
 * panel state. mOnKeyBoardShowListener receives true when a mask tap has just hidden the panel and
 * false in every other case.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.ViewUtils2
import com.shuyu.textutillib.widget.EditTextEmoji
import kotlinx.android.synthetic.main.layout_publish_emoji_view.view.*

/**
 * 发布的表情键盘
 */
class PublishEmojiView : FrameLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_publish_emoji_view, this, true)

        emoji_bama_layout.initEmojiView(false)

        view_emoji_mask.setOnClickListener {
            //点击 Emoji 选中键盘
            mIsEmojiShowing = !mIsEmojiShowing
            ViewUtils2.setVisibleOrInvisible(emoji_bama_layout, mIsEmojiShowing)
            // Marks the keyboard change this tap causes, so that the next showEmojiTop call, or a
            // non-forced hideEmojiTop call while the panel is showing, skips its own visibility
            // change.
            mIsOperateKeyboardByMe = true
            mOnKeyBoardShowListener?.invoke(!mIsEmojiShowing)
        }

        tv_complete.setOnClickListener {
            //点击 完成
            emoji_bama_layout.visibility = View.GONE
            con_emoji_top_complete.visibility = View.GONE
            mIsEmojiShowing = false
            // Clearing both flags lets the next showEmojiTop call show the top bar again.
            mIsOperateKeyboardByMe = false
            mOnKeyBoardShowListener?.invoke(false)
        }

    }

    var mOnKeyBoardShowListener: ((Boolean) -> Unit)? = null

    fun setEditText(editTextView: EditTextEmoji) {
        emoji_bama_layout.setEditTextView(editTextView)
    }

    /**
     * 改变emoji view 的高度
     */
    fun changeEmojiBamaViewHeight(keyBoardHeight: Int) {
        // The cast requires the panel to sit in a ConstraintLayout. A height of 0 is ignored and
        // the previous height is kept. Only the params object is changed here; no layout is
        // requested.
        val layoutParam = emoji_bama_layout.layoutParams as ConstraintLayout.LayoutParams
        if (keyBoardHeight != 0) {
            layoutParam.height = keyBoardHeight
        }
    }

    private var mIsEmojiShowing = false

    //标记键盘操作是否由自己点击触发
    private var mIsOperateKeyboardByMe = false

    /**
     * 显示 emoji 的顶部选择
     */
    fun showEmojiTop() {
        // The flag is used up once. After a mask tap that hides the panel, the following
        // showEmojiTop call only clears the flag and leaves the top bar as it is.
        if (mIsOperateKeyboardByMe) {
            mIsOperateKeyboardByMe = false
            return
        }
        con_emoji_top_complete.visibility = View.VISIBLE
        emoji_bama_layout.visibility = View.INVISIBLE
    }

    /**
     * 隐藏顶部
     */
    fun hideEmojiTop(forceHide: Boolean) {
        if (!forceHide) {
            // Example: a mask tap that shows the panel sets both flags, so a non-forced hide that
            // arrives next returns early and the panel stays. A forced hide always goes ahead and
            // also marks the panel as not showing.
            if (mIsOperateKeyboardByMe and mIsEmojiShowing) return//点击 emoji
        } else {
            mIsEmojiShowing = false
        }
        mIsOperateKeyboardByMe = false
        con_emoji_top_complete.visibility = View.GONE
        emoji_bama_layout.visibility = View.GONE
    }

}
