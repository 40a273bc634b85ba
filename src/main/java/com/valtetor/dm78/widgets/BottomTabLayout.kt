/*
 * Builds a skinnable bottom navigation bar with four animated tabs and a publish button. The
 * constructor inflates the layout, loads a Lottie animation into each tab icon and wires the click
 * masks, so every view exists before any selection call. A tab click, or setCurSelectItem, goes to
 * that tab's style method. It clears the previously selected label, resets the previous icon to
 * its first frame, plays the new icon, and then stores the new icon and label as the previous
 * pair. Clicks report indexes 0 to 3 to the single listener.
 */
package com.valtetor.dm78.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.TLog

import skin.support.widget.SkinCompatFrameLayout

class BottomTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        SkinCompatFrameLayout(context, attrs, defStyleAttr) {

    /**
     * These fields hold the current tab's icon and label. Both are null until the first selection,
     * so the first style call has nothing to clear.
     */
    var mPreSelectImageView: LottieAnimationView? = null
    var mPreSelectTextView: TextView? = null
    /**
     * There is a single listener. When it is null, tab clicks still restyle the bar but report
     * nothing.
     */
    var mOnTabClickListener: OnBottomTabCLickListener? = null
    /**
     * Only one progress animator is kept. Starting a tab animation cancels the old one, so a
     * previous icon stops receiving progress updates.
     */
    private var mTabAnimator: ValueAnimator? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_tab_layout,this,true)
        initAnim()
        initListener()
    }

    private fun initAnim() {
        // For each icon, the image folder is set before the composition is loaded from its raw
        // resource.
        findViewById<LottieAnimationView>(R.id.iv_home).imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_home).setAnimation(R.raw.home)
        findViewById<LottieAnimationView>(R.id.iv_info).imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_info).setAnimation(R.raw.info)
        findViewById<LottieAnimationView>(R.id.iv_community).imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_community).setAnimation(R.raw.community)
        findViewById<LottieAnimationView>(R.id.iv_mine).imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_mine).setAnimation(R.raw.mine)
    }

    private fun initListener() {
        // the publish button reports index 4 without changing the selected tab
        findViewById<ImageView>(R.id.iv_publish).setOnClickListener {
            mOnTabClickListener?.onTabClick(4)
        }
        findViewById<View>(R.id.view_home_click_mask).setOnClickListener {
            // The style is applied before the listener runs, so the listener sees the new tab
            // already selected.
            setIndexTabStyle()
            mOnTabClickListener?.onTabClick(0)
        }
        findViewById<View>(R.id.view_info_click_mask).setOnClickListener {
            setInfoTabStyle()
            mOnTabClickListener?.onTabClick(1)
        }
        findViewById<View>(R.id.view_community_click_mask).setOnClickListener {
            setCommunityTabStyle()
            mOnTabClickListener?.onTabClick(2)
        }
        findViewById<View>(R.id.view_mine_click_mask).setOnClickListener {
            setMineTabStyle()
            mOnTabClickListener?.onTabClick(3)
        }
    }

    private fun setCommunityTabStyle() {
        // The old label is cleared through the stored field before that field is overwritten.
        // Reselecting the same tab clears it, selects it again and replays its animation from 0.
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
     * This method does not update the stored previous fields, so a direct caller must reset the
     * old icon itself. A non-Lottie ImageView is only deselected and gets no animation.
     */
    fun startTabScaleAnim(imageView: ImageView) {
        imageView.isSelected = false
        // drives the Lottie progress from 0 to 1 over 250 ms
        if(imageView is LottieAnimationView) {
            mTabAnimator?.cancel()
            mTabAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 250
                addUpdateListener {
                    // The default interpolator eases the value, so progress does not grow evenly
                    // over the 250 ms, but it ends at 1f.
                    if(it.animatedValue != null) {
                        imageView.progress = it.animatedValue as Float
                        TLog.d("BottomTabLayout","startTabScaleAnim progress = ${imageView.progress}")
                    }
                }
                start()
            }
        }

    }

    /**
     * This sets progress back to 0 so the deselected icon shows its first frame. With null, as on
     * the first selection, nothing happens.
     */
    fun cancelPreAnimation(imageView: LottieAnimationView?) {

        imageView?.cancelAnimation()
        imageView?.progress = 0f
    }


    interface OnBottomTabCLickListener {
        fun onTabClick(pos: Int)
    }
    companion object {
        class MyHandler:Handler()
    }
    /**
     * This switches the mine tab's red dot between VISIBLE and GONE. GONE also removes the dot
     * from layout.
     */
    fun setRemindRedPointVisible(isVisible:Boolean) {
        if(isVisible) {
            findViewById<View>(R.id.v_mine_circle_red).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.v_mine_circle_red).visibility = View.GONE
        }

    }

    /**
     * This selects a tab without notifying the listener. Any value outside 0 to 3, including the
     * publish index 4, is ignored.
     */
    fun setCurSelectItem(pos: Int) {
        when(pos) {
            0 -> setIndexTabStyle()
            1 -> setInfoTabStyle()
            2 -> setCommunityTabStyle()
            3 -> setMineTabStyle()
        }
    }
}
