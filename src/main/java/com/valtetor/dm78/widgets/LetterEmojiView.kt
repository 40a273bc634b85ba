/*
 * Builds a message input bar from an emoji-capable edit field, an emoji panel, an emoji/keyboard
 * toggle and a send text. Init links the panel to the edit field and to this view's send handling,
 * enables sending, then attaches the click listeners. A send from the send text or from the panel
 * hands the trimmed input to mOnActionEnterListener, but only while mIsSendViewEnabled is true.
 * The toggle flips mIsEmojiShowing, switches the panel and icon, and asks the host through
 * mOnKeyBoardShowListener to show the keyboard only when the panel closes. The host calls
 * hideEmojiTop, showEmojiTop and changeEmojiBamaViewHeight as the keyboard opens, closes or
 * changes height.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.listutil.setVisibleOrInvisible
import com.valtetor.dm78.utils.TLog

class LetterEmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Log tag built from the runtime class name.
     */
    private var TAG: String = javaClass.name
    private var mIsNextKeyboardHideActionValid = true // 再点击过键盘后，下次键盘消失的动作是否有效

    var mIsSendViewEnabled = true
    var mIsEmojiShowing = false // emoji界面是否正在显示
    var mOnKeyBoardShowListener: ((isKeyBoardShow: Boolean) -> Unit)? = null
    var mOnActionEnterListener: ((content: String) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_letter_emoji_view, this, true)
        initUi()
    }

    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.con_select_emoji).setOnClickListener {
            mIsEmojiShowing = !mIsEmojiShowing

            val emojiView = findViewById<EmojiBamaContainerView>(R.id.emoji_bama_layout)
            emojiView.setVisibleOrInvisible(mIsEmojiShowing)

            // Passes the opposite of the panel state, so opening the panel requests the keyboard
            // be hidden.
            mOnKeyBoardShowListener?.invoke(!mIsEmojiShowing)
            if (mIsEmojiShowing) {
                findViewById<ImageView>(R.id.iv_emoji).setImageResource(R.mipmap.icon_keyboard)
            } else {
                findViewById<ImageView>(R.id.iv_emoji).setImageResource(R.mipmap.icon_expression)
            }
        }

        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            onSendViewClick()
        }
    }

    private fun initUi() {
        // 初始化emoji表情
        findViewById<EmojiBamaContainerView>(R.id.emoji_bama_layout).apply {
            setEditTextView(this@LetterEmojiView.findViewById<SkinEditTextEmoji>(R.id.et_input_msg))
            initEmojiView(true)
            // A send from inside the panel also requests the keyboard be hidden before the text is
            // delivered.
            onSendViewClickListener = {
                onSendViewClick(isOperateKeyboard = true)
            }
        }
        // Runs before initListener, so the send text's selected state and the panel's send state
        // start out matching.
        setSendViewEnabled(true)
        initListener()
    }

    /**
     * 发送按钮点击事件
     * @param isOperateKeyboard 为true时先通知键盘监听隐藏键盘
     */
    private fun onSendViewClick(isOperateKeyboard: Boolean = false) {
        TLog.d(TAG, "onSendViewClick mIsSendViewEnabled = $mIsSendViewEnabled")
        // While disabled, the click is ignored entirely, including the keyboard request.
        if (mIsSendViewEnabled) {
            if (isOperateKeyboard) mOnKeyBoardShowListener?.invoke(false)
            mOnActionEnterListener?.invoke(findViewById<SkinEditTextEmoji>(R.id.et_input_msg).getTrimmedText())
        }
    }

    /**
     * 键盘高度不为0时，将emoji view高度设为键盘高度
     */
    fun changeEmojiBamaViewHeight(keyBoardHeight: Int) {
        val emojiBamaContainerView = findViewById<EmojiBamaContainerView>(R.id.emoji_bama_layout)
        val params =
            emojiBamaContainerView.layoutParams as ConstraintLayout.LayoutParams
        // A height of 0 leaves the previous height in place; 800 sets the panel to 800 pixels.
        if (keyBoardHeight != 0) {
            params.height = keyBoardHeight
        }
        findViewById<EmojiBamaContainerView>(R.id.emoji_bama_layout).layoutParams = params
    }

    val inputEditText: EditText get() {
        return findViewById<SkinEditTextEmoji>(R.id.et_input_msg)
    }

    /**
     * With forceHide the panel is hidden and marked closed. Otherwise a cleared
     * mIsNextKeyboardHideActionValid swallows this one call and resets the flag. If the emoji
     * panel is open, the call is also ignored. Only in the remaining case is the panel set to
     * GONE.
     */
    fun hideEmojiTop(forceHide: Boolean) {
        if (forceHide) {
            mIsEmojiShowing = false
        } else if (!mIsNextKeyboardHideActionValid) {
            mIsNextKeyboardHideActionValid = true
            return
        } else if (mIsEmojiShowing) return
        findViewById<EmojiBamaContainerView>(R.id.emoji_bama_layout).visibility = View.GONE
    }

    fun setSendViewEnabled(enabled: Boolean) {

        TLog.d(TAG, "setSendViewEnabled enabled = $enabled")
        mIsSendViewEnabled = enabled
        // Only the selected state changes here. Taps still reach the listener and are gated in
        // onSendViewClick.
        findViewById<TextView>(R.id.tv_send).isSelected = enabled
        findViewById<EmojiBamaContainerView>(R.id.emoji_bama_layout).setSendViewEnabled(enabled)
    }

    fun showEmojiTop() {
        // INVISIBLE keeps the panel's space reserved, unlike the GONE used in hideEmojiTop. It
        // also clears both state flags.
        findViewById<EmojiBamaContainerView>(R.id.emoji_bama_layout).visibility = View.INVISIBLE
        mIsNextKeyboardHideActionValid = true
        mIsEmojiShowing = false
    }
}
