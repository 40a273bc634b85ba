/*
 * Bottom navigation bar that inflates five tab containers and reports each tap as a tab index
 * through mOnTabClickListener. A tap does not change the selection by itself; the host must call
 * setCurSelectItem. That call clears the text and icon stored in mPreSelectTextView and
 * mPreSelectImageView. It then selects the new tab's pair, scales the icon in and stores the pair
 * for the next switch. The store tab reports 5, which setCurSelectItem does not handle. The bar
 * can also show or hide a red dot on the mine tab.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valtetor.dm78.R

import skin.support.widget.SkinCompatFrameLayout
import skin.support.widget.SkinCompatSupportable

class BottomTabLayout2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SkinCompatFrameLayout(context, attrs, defStyleAttr), SkinCompatSupportable {
    companion object {
        class MyHandler : Handler()
    }

    var mOnTabClickListener: ((Int) -> Unit)? = null

    /**
     * Both stay null until the first selection, so the first switch has nothing to clear and only
     * selects.
     */
    var mPreSelectImageView: ImageView? = null
    var mPreSelectTextView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_tab_layout2, this, true)

        initListener()
    }

    private fun initListener() {
        // The store reports 5 instead of 4; only 0 to 3 match the cases in setCurSelectItem.
        findViewById<ConstraintLayout>(R.id.con_store).setOnClickListener {
            mOnTabClickListener?.invoke(5)
        }
        findViewById<ConstraintLayout>(R.id.con_home_page).setOnClickListener {
            mOnTabClickListener?.invoke(0)
        }
        findViewById<ConstraintLayout>(R.id.con_info).setOnClickListener {
            mOnTabClickListener?.invoke(1)
        }
        findViewById<ConstraintLayout>(R.id.con_community).setOnClickListener {
            mOnTabClickListener?.invoke(2)
        }
        findViewById<ConstraintLayout>(R.id.con_mine).setOnClickListener {
            mOnTabClickListener?.invoke(3)
        }
    }

    /**
     * All four style methods use the same order. The stored views must be cleared before they are
     * overwritten, or the old tab would stay selected and keep animating.
     */
    private fun setCommunityTabStyle() {
        mPreSelectTextView?.isSelected = false
        findViewById<TextView>(R.id.tv_community).isSelected = true
        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(findViewById<ImageView>(R.id.iv_content_community))
        mPreSelectImageView = findViewById<ImageView>(R.id.iv_content_community)
        mPreSelectTextView = findViewById<TextView>(R.id.tv_community)
    }

    private fun setIndexTabStyle() {
        mPreSelectTextView?.isSelected = false
        findViewById<TextView>(R.id.tv_home).isSelected = true
        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(findViewById<ImageView>(R.id.iv_content_home))
        mPreSelectImageView = findViewById<ImageView>(R.id.iv_content_home)
        mPreSelectTextView = findViewById<TextView>(R.id.tv_home)
    }

    private fun setInfoTabStyle() {
        mPreSelectTextView?.isSelected = false
        findViewById<TextView>(R.id.tv_info).isSelected = true
        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(findViewById<ImageView>(R.id.iv_content_info))
        mPreSelectImageView = findViewById<ImageView>(R.id.iv_content_info)
        mPreSelectTextView = findViewById<TextView>(R.id.tv_info)
    }

    private fun setMineTabStyle() {
        mPreSelectTextView?.isSelected = false
        findViewById<TextView>(R.id.tv_mine).isSelected = true
        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(findViewById<ImageView>(R.id.iv_content_mine))
        mPreSelectImageView = findViewById<ImageView>(R.id.iv_content_mine)
        mPreSelectTextView = findViewById<TextView>(R.id.tv_mine)
    }

    /**
     * When called with null, as on the first switch, nothing happens.
     */
    fun cancelPreAnimation(view: ImageView?) {
        view?.isSelected = false
        view?.clearAnimation()
    }

    /**
     * Values outside 0 to 3, including the store's 5, match no branch, so the current selection
     * and stored views stay as they are. Selecting the current tab again clears it, selects it
     * again and replays the animation.
     */
    fun setCurSelectItem(pos: Int) {
        when (pos) {
            0 -> setIndexTabStyle()
            1 -> setInfoTabStyle()
            2 -> setCommunityTabStyle()
            3 -> setMineTabStyle()
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden dot takes no layout space.
     */
    fun setRemindRedPointVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<View>(R.id.v_mine_circle_red).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.v_mine_circle_red).visibility = View.GONE
        }
    }

    /**
     * The selected state lets state-list icons switch their image. The icon then grows about its
     * centre from 70% to full size over 500 ms, so a 48 px icon starts near 34 px.
     */
    fun startTabScaleAnim(view: ImageView) {
        view.isSelected = true
        var scaleAnimation = ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 500
        view.startAnimation(scaleAnimation)
    }
}
