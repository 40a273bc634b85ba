/*
 * A four-tab bottom bar. It inflates its layout and loads a Lottie animation into each tab icon,
 * then reports clicks as indexes 0 to 3 to a listener. Selection is tracked through the two
 * previous-selection fields. Each restyle deselects the old label, rewinds the old icon, plays the
 * new icon's animation, and then stores the new views. setCurSelectItem applies the same restyle
 * from code without notifying the listener. The red dot on the mine tab is toggled on its own.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.valtetor.dm78.R

/**
 * Bottom Tab Layout
 */
class BottomFourTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Called only from the click handlers in initListener, after the tab is restyled. Selecting
     * through setCurSelectItem does not reach it.
     */
    var mOnTabClickListener: BottomTabLayout.OnBottomTabCLickListener? = null

    /**
     * Null until the first selection, so the first restyle skips the deselect and cancel steps
     * through the safe calls.
     */
    var mPreSelectImageView: LottieAnimationView? = null
    var mPreSelectTextView: TextView? = null

    init {
        // Attaching to this view adds the inflated children to it. This has to run before initAnim
        // and initListener, because they look those children up with findViewById.
        LayoutInflater.from(context).inflate(R.layout.bottom_tab_layout_four, this, true)
        initAnim()
        initListener()
    }

    private fun initAnim() {
        // Each icon takes its animation from a raw resource and resolves any images from the
        // assets "anim" folder.
        findViewById<LottieAnimationView>(R.id.iv_home).apply {
            setImageAssetsFolder("anim")
            setAnimation(R.raw.home)
        }

        findViewById<LottieAnimationView>(R.id.iv_info).apply {
            setImageAssetsFolder("anim")
            setAnimation(R.raw.info)
        }

        findViewById<LottieAnimationView>(R.id.iv_community).apply {
            setImageAssetsFolder("anim")
            setAnimation(R.raw.community)
        }

        findViewById<LottieAnimationView>(R.id.iv_mine).apply {
            setImageAssetsFolder("anim")
            setAnimation(R.raw.mine)
        }
    }

    private fun initListener() {
        // Each handler styles the tab before notifying, so the listener sees the new selection
        // already drawn.
        findViewById<ConstraintLayout>(R.id.ll_home).setOnClickListener {
            setIndexTabStyle()
            mOnTabClickListener?.onTabClick(0)
        }

        findViewById<ConstraintLayout>(R.id.ll_info).setOnClickListener {
            setInfoTabStyle()
            mOnTabClickListener?.onTabClick(1)
        }

        findViewById<ConstraintLayout>(R.id.ll_community).setOnClickListener {
            setCommunityTabStyle()
            mOnTabClickListener?.onTabClick(2)
        }

        findViewById<ConstraintLayout>(R.id.ll_mine).setOnClickListener {
            setMineTabStyle()
            mOnTabClickListener?.onTabClick(3)
        }
    }

    private fun setCommunityTabStyle() {
        // Tapping the tab that is already selected makes the previous icon the same view. It is
        // cancelled and rewound, then played again from the start.
        mPreSelectTextView?.isSelected = false
        findViewById<TextView>(R.id.tv_community).isSelected = true
        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(findViewById<LottieAnimationView>(R.id.iv_community))
        mPreSelectImageView = findViewById<LottieAnimationView>(R.id.iv_community)
        mPreSelectTextView = findViewById<TextView>(R.id.tv_community)
    }

    private fun setIndexTabStyle() {
        mPreSelectTextView?.isSelected = false
        findViewById<TextView>(R.id.tv_home).isSelected = true
        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(findViewById<LottieAnimationView>(R.id.iv_home))
        mPreSelectImageView = findViewById<LottieAnimationView>(R.id.iv_home)
        mPreSelectTextView = findViewById<TextView>(R.id.tv_home)
    }

    private fun setInfoTabStyle() {
        mPreSelectTextView?.isSelected = false
        findViewById<TextView>(R.id.tv_info).isSelected = true
        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(findViewById<LottieAnimationView>(R.id.iv_info))
        mPreSelectImageView = findViewById<LottieAnimationView>(R.id.iv_info)
        mPreSelectTextView = findViewById<TextView>(R.id.tv_info)
    }

    private fun setMineTabStyle() {
        mPreSelectTextView?.isSelected = false
        findViewById<TextView>(R.id.tv_mine).isSelected = true
        cancelPreAnimation(mPreSelectImageView)
        startTabScaleAnim(findViewById<LottieAnimationView>(R.id.iv_mine))
        mPreSelectImageView = findViewById<LottieAnimationView>(R.id.iv_mine)
        mPreSelectTextView = findViewById<TextView>(R.id.tv_mine)
    }

    /**
     * 取消之前的Tab动画
     *
     * @param imageView
     */
    fun cancelPreAnimation(imageView: LottieAnimationView?) {
        // Setting progress to 0 after cancelling leaves the deselected icon on its first frame
        // instead of wherever playback stopped.
        imageView?.cancelAnimation()
        imageView?.progress = 0f
    }


    /**
     * 设置当前选中的Tab
     */
    fun setCurSelectItem(pos: Int) {
        // Any value outside 0 to 3 matches no branch and leaves the current selection unchanged.
        when (pos) {
            0 -> setIndexTabStyle()
            1 -> setInfoTabStyle()
            2 -> setCommunityTabStyle()
            3 -> setMineTabStyle()
        }
    }

    fun setRemindRedPointVisible(isVisible: Boolean) {
        if (isVisible)
            // GONE also removes the dot from layout, not just from view.
            findViewById<View>(R.id.v_mine_circle_red).visibility = View.VISIBLE
        else
            findViewById<View>(R.id.v_mine_circle_red).visibility = View.GONE
    }

    // 取消选中状态，若为Lottie动画则开始播放
    fun startTabScaleAnim(imageView: ImageView) {
        // The icon's selected flag is cleared while its label is selected. Only views that are a
        // LottieAnimationView start playing; a plain ImageView is left still.
        imageView.isSelected = false
        when (imageView) {
            is LottieAnimationView -> imageView.playAnimation()
        }
    }

    companion object {
        class MyHandler : Handler()
    }
}
