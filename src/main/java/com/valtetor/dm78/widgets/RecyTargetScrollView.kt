/*
 * Follows a RecyclerView's vertical scroll, moving one view up by the scrolled amount up to that
 * view's height, and switching another view's background between two colours at 20 dip. setRecy
 * attaches the scroll listener, setTargetScrollView stores the moving view and its height, and
 * setTargetChangeBgColorViewColor stores the colour view and its target colour. Each scroll event
 * uses whatever these setters have stored at that moment. mTotalDistance is the running sum of dy
 * that both the translation and the colour choice read.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.TLog

/**
 *  随列表滚动平移目标View，并按滚动距离改变指定View的背景色
 */
class RecyTargetScrollView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var TAG = RecyTargetScrollView::class.java.name
    private var mRecy: RecyclerView? = null
    // 需要改变背景颜色的View
    private var mTargetChangeColorView: View? = null
    // 滑动到达距离改变颜色
    private var mDefaultChangeColor: Int = R.color.transparent
    /**
     * While this equals mDefaultChangeColor (both are transparent until set), setBgColorViewColor
     * does nothing.
     */
    private var mTargetChangedColor: Int = R.color.transparent
    // 总共的移动距离
    private var mTotalDistance = 0

    // 待移动的View
    private var mTargetToScrollView: View? = null

    /**
     * 待移动view的高度
     */
    private var mTargetViewHeight: Int = 0

    /**
     * 设置目标View的背景色
     */
    private fun setBgColorViewColor() {
        // Example: if dip2px returns 40 for 20 dip, a running total of 39 keeps the default colour
        // and 40 switches to the target colour.
        if (mTargetChangedColor != mDefaultChangeColor) {
            if (mTotalDistance >= DensityUtil.dip2px(context,20f)) {
                mTargetChangeColorView?.setBackgroundColor(this.resources.getColor(mTargetChangedColor))
            } else {
                mTargetChangeColorView?.setBackgroundColor(this.resources.getColor(mDefaultChangeColor))
            }
        }
    }

    /**
     * 重新初始化背景色
     */
    fun reInitRecommendViewBgColor() {
        // The colour otherwise changes only on scroll events, so this reapplies it for the current
        // total without scrolling.
        setBgColorViewColor()
    }

    fun setRecy(recy: RecyclerView) {
        mRecy = recy
        // Each call adds another listener, and the total is only ever added to, so offsets are
        // measured from the list position at attach time.
        recy.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mTotalDistance += dy

                TLog.e(TAG, "onScrolled mTotalDistance=$mTotalDistance")

                // 达到最大移动距离不再滑动
                val offset = mTotalDistance.coerceIn(0, mTargetViewHeight)
                // Skips the write when the position is unchanged, for example once the cap is
                // reached.
                if (mTargetToScrollView?.translationY != -offset.toFloat()) {
                    mTargetToScrollView?.translationY = -offset.toFloat()
                    TLog.e(TAG, "onScrolled  mTargetToScrollView?.translationY=${mTargetToScrollView?.translationY}")
                }
                setBgColorViewColor()
            }
        })
    }

    /**
     * 颜色变化的view，以及变化后的颜色
     */
    fun setTargetChangeBgColorViewColor(view: View?, targetColor: Int) {
        mTargetChangeColorView = view
        mTargetChangedColor = targetColor
    }

    fun setTargetScrollView(targetView: View?) {
        mTargetToScrollView = targetView
        // 目标View尚未测量时，等布局完成后再取高度
        mTargetViewHeight = targetView?.height ?: 0
        // A view not yet laid out reports height 0, so the height is read again when the posted
        // runnable runs on the UI thread; until then the offset stays 0.
        if (mTargetViewHeight == 0) {
            targetView?.post(Runnable {
                mTargetViewHeight = targetView?.height ?: 0
                TLog.e(TAG, "view?.post mTargetViewHeight=$mTargetViewHeight")
            })
        }
        TLog.e(TAG, "mTargetViewHeight=$mTargetViewHeight")
    }
}
