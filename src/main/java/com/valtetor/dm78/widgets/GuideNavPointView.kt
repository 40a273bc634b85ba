/*
 * Draws one dot per ViewPager page and keeps the dot of the selected page in its selected state.
 * setUpWithViewPager detaches the listener from any earlier pager, rebuilds the dots from the
 * adapter's count, marks the first dot selected and attaches the shared PageListener. PageListener
 * remembers the last selected index, so each page change clears only that dot and selects the new
 * one.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.valtetor.dm78.R

class GuideNavPointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mViewPager: ViewPager? = null
    private val pageListener = PageListener()

    init {
        orientation = HORIZONTAL
    }


    private inner class PageListener : ViewPager.OnPageChangeListener {

        /**
         * Starts at 0 to match the first dot, which setup marks selected whatever page the pager
         * is showing.
         */
        private var mPrePosition = 0

        fun reset() {
            mPrePosition = 0
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            val prePosView = getChildAt(mPrePosition)
            prePosView.isSelected = false
            val curPosView = getChildAt(position)
            curPosView.isSelected = true
            mPrePosition = position
        }
    }

    fun setUpWithViewPager(viewPager: ViewPager) {
        // Detaching first stops an earlier pager from still moving these dots after a rebind.
        mViewPager?.removeOnPageChangeListener(pageListener)
        mViewPager = viewPager
        // The pager is stored before this check, so when the adapter is missing it stays stored,
        // but no dots are built and no listener is attached.
        viewPager.adapter ?: throw IllegalStateException("ViewPager does not have adapter instance.")

        removeAllViews()
        // The dot count is fixed here, so a later change to the adapter's count does not add or
        // remove dots.
        val count = mViewPager?.adapter?.count ?: 0

        for (i in 0..count - 1) {
            val view = View(context)
            view.setBackgroundResource(R.drawable.guide_nav_circle_point_selector)
            addView(
                view, resources.getDimensionPixelOffset(R.dimen.dp_6),
                resources.getDimensionPixelOffset(R.dimen.dp_6)
            )
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            if (i != 0) {
                layoutParams.marginStart = resources.getDimensionPixelOffset(R.dimen.dp_5)
            } else {
                view.isSelected = true
            }
            view.layoutParams = layoutParams
        }

        pageListener.reset()
        viewPager.addOnPageChangeListener(pageListener)

    }


}
