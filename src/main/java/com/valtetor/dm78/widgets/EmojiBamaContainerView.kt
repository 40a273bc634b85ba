/*
 * Two-tab panel in which the tv_emoji and tv_bama tabs switch between two EmojiLayout panes. The
 * chosen pane is made VISIBLE, the other INVISIBLE, and each tab's selected state follows. Both
 * panes share one send callback, one target edit text and one send-enabled state, so each public
 * setter applies the same value to both panes. Skin colors are applied at construction and again
 * whenever applySkin is called.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils
import com.shuyu.textutillib.widget.EditTextEmoji
import com.shuyu.textutillib.widget.EmojiLayout

import skin.support.widget.SkinCompatSupportable

class EmojiBamaContainerView : FrameLayout, SkinCompatSupportable {


    /**
     * 发送点击
     */
    var onSendViewClickListener: (() -> Unit)? = null

    /**
     * Each constructor goes through initView, so the layout is inflated whichever one is used.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.layout_emoji_bama_container_, this)
        initUi()
    }


    private fun initUi() {
        // Colors are set before the tabs get their selected state; the color selector then follows
        // that state.
        applySkin()
        initListener()
        // Only the tab's selected state is set here; the panes keep the visibility given by the
        // inflated layout.
        findViewById<TextView>(R.id.tv_emoji).isSelected = true

    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_emoji).setOnClickListener {
            findViewById<EmojiLayout>(R.id.emojiLayout).visibility = View.VISIBLE
            // INVISIBLE keeps the hidden pane laid out, unlike GONE.
            findViewById<EmojiLayout>(R.id.bamaLayout).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_emoji).isSelected = true
            findViewById<TextView>(R.id.tv_bama).isSelected = false

        }
        findViewById<TextView>(R.id.tv_bama).setOnClickListener {
            findViewById<EmojiLayout>(R.id.emojiLayout).visibility = View.INVISIBLE
            findViewById<EmojiLayout>(R.id.bamaLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_emoji).isSelected = false
            findViewById<TextView>(R.id.tv_bama).isSelected = true
        }

        findViewById<EmojiLayout>(R.id.emojiLayout).setOnSendViewClickListener {
            onSendViewClickListener?.invoke()
        }
        findViewById<EmojiLayout>(R.id.bamaLayout).setOnSendViewClickListener {
            onSendViewClickListener?.invoke()
        }
    }

    override fun applySkin() {
        setBackgroundColor(Utils.getNightSkinColorInt(context, R.color.nav_bg))
        // The tab text colors come from a selector, so the selected tab and the other tab take
        // different colors from the same state list.
        findViewById<TextView>(R.id.tv_emoji)?.setTextColor(resources.getColorStateList(Utils.getNightSkinColorId(R.color.bg_emoji_bama_tv_color_selector)))
        findViewById<TextView>(R.id.tv_bama)?.setTextColor(resources.getColorStateList(Utils.getNightSkinColorId(R.color.bg_emoji_bama_tv_color_selector)))
    }

    /**
     * Set on both panes so the send view looks the same after switching tabs.
     */
    fun initEmojiView(showSendView: Boolean) {
        findViewById<EmojiLayout>(R.id.emojiLayout).setShowSendView(showSendView)
        findViewById<EmojiLayout>(R.id.bamaLayout).setShowSendView(showSendView)
    }

    fun setEditTextView(editTextView: EditTextEmoji?) {
        findViewById<EmojiLayout>(R.id.emojiLayout).setMEditTextEmoji(editTextView)
        findViewById<EmojiLayout>(R.id.bamaLayout).setMEditTextEmoji(editTextView)
    }

    fun setSendViewEnabled(enabled: Boolean) {
        findViewById<EmojiLayout>(R.id.emojiLayout).setSendViewEnabled(enabled)
        findViewById<EmojiLayout>(R.id.bamaLayout).setSendViewEnabled(enabled)
    }
}
