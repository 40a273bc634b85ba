/*
 * Shows a horizontally scrollable strip of text tabs, one per ViewPager page, each with an
 * indicator image, and keeps the styled selection in step with the pager. setUpWithViewPager
 * rebuilds the tabs inside ll_container and installs PageListener. A page change, or a tap on the
 * current tab, calls setSelectPos. setSelectPos restyles the previous and the new tab and notifies
 * mOnTabClickListener. mPreSelectPos carries the styled tab between calls, so it must always name
 * an existing child.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.TLog

class BendRingTabLayout2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Called with the position each time setSelectPos runs, whether the change came from a tap or
     * a pager swipe.
     */
    var mOnTabClickListener: ((Int) -> Unit)? = null
    private var mViewPager: ViewPager? = null
    private var TAG = BendRingTabLayout2::class.java.name
    private var scrollOffset = 52
    private val pageListener = PageListener()

    private var mTabGap = 0
    private var mUnSelectTextSize = 0
    private var mSelectTextSize = 0
    private var lastScrollX = 0
    /**
     * Index of the tab currently styled as selected; setSelectPos resets it before styling the new
     * tab.
     */
    private var mPreSelectPos = 0


    init {
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.BendRingTabLayout)
        LayoutInflater.from(context).inflate(R.layout.user_center_tab_layout, this, true)

        mTabGap = typedArray.getDimensionPixelSize(1, mTabGap)
        // Both sizes are pixels, defaulting to the font_middle_14sp and font_large_16sp
        // dimensions, and are applied with COMPLEX_UNIT_PX so they are not scaled again.
        mUnSelectTextSize = typedArray.getDimensionPixelSize(2, context.resources.getDimension(R.dimen.font_middle_14sp).toInt())
        mSelectTextSize = typedArray.getDimensionPixelSize(0, context.resources.getDimension(R.dimen.font_large_16sp).toInt())
        typedArray.recycle()

    }


    private fun getItemView(pos: Int, tabTitle: String): View {
        // Inflated with attachToRoot false so the caller adds it to ll_container itself.
        val inflate = LayoutInflater.from(context).inflate(R.layout.user_center_inner_tab, this, false)
        val tv = inflate.findViewById<TextView>(R.id.bend_ring_tab_text)
        tv.text = tabTitle
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mUnSelectTextSize.toFloat())

        // A tap on the current tab restyles the strip here; other taps move the pager, whose
        // page-selected callback restyles it.
        inflate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (mViewPager == null || mViewPager?.currentItem == pos) {
                    setSelectPos(pos)
                }
                mViewPager?.setCurrentItem(pos)
            }
        })

        // The first tab gets no leading padding; each other tab is pushed right by mTabGap to
        // space the tabs apart.
        if (pos == 0 || pos == mViewPager?.adapter?.count ?: -1){
            inflate.setPadding(0,0,0,0)
        }else{
            inflate.setPadding(mTabGap,0,0,0)
        }
        return inflate;
    }


    private fun scrollToChild(position: Int, offset: Int) {
        val childCount = findViewById<LinearLayout>(R.id.ll_container).childCount
        if (childCount == 0) {
            return
        }
        Log.d(TAG, "BendRingTabLayout scrollToChild position = $position  offset = $offset")
        var newScrollX = findViewById<LinearLayout>(R.id.ll_container).getChildAt(position).left + offset
        Log.d(TAG, "BendRingTabLayout scrollToChild getLeft() =" + findViewById<LinearLayout>(R.id.ll_container).getChildAt(position).left)
        Log.d(TAG, "BendRingTabLayout scrollToChild newScrollX =$newScrollX")

        if (position > 0 || offset > 0) {
            val screenW = DensityUtil.getScreenW(context)
            scrollOffset = screenW / 2 - findViewById<LinearLayout>(R.id.ll_container).getChildAt(position).width / 2
            newScrollX -= scrollOffset
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX
            TLog.d(TAG, "BendRingTabLayout smoothScrollTo newScrollX = $newScrollX")
            smoothScrollTo(newScrollX, 0)
        }
    }

    /**
     * The previous tab is reset first, so when pos equals mPreSelectPos the tab ends up selected
     * rather than cleared. Both indices must be valid children of ll_container, or getChildAt
     * returns null and the lookup fails.
     */
    fun setSelectPos(pos: Int) {
        val unselectView =  findViewById<LinearLayout>(R.id.ll_container).getChildAt(mPreSelectPos).findViewById<TextView>(R.id.bend_ring_tab_text)
        unselectView.isSelected = false
        unselectView.paint.isFakeBoldText = false
        unselectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mUnSelectTextSize.toFloat())

        val selectView = findViewById<LinearLayout>(R.id.ll_container).getChildAt(pos).findViewById<TextView>(R.id.bend_ring_tab_text)
        selectView.isSelected = true
        selectView.paint.isFakeBoldText = true
        selectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize.toFloat())

        findViewById<LinearLayout>(R.id.ll_container).getChildAt(mPreSelectPos).findViewById<ImageView>(R.id.iv_indicator).let {
            it.setImageDrawable(null)
        }
        findViewById<LinearLayout>(R.id.ll_container).getChildAt(pos).findViewById<ImageView>(R.id.iv_indicator).let {
            // Only the selected tab shows the indicator drawable; the previous tab's was cleared
            // just above.
            it.setImageDrawable(it.resources.getDrawable(R.mipmap.bend_ring_indicator))
        }

        // The listener runs before mPreSelectPos is updated, so during the callback that field
        // still holds the old position.
        mOnTabClickListener?.invoke(pos)
        mPreSelectPos = pos
    }

    fun setUpWithViewPager(pager: ViewPager) {
        mViewPager = pager
        // setOnPageChangeListener keeps a single listener, so rebinding replaces the one set
        // earlier.
        pager.setOnPageChangeListener(pageListener)
        // Old items are cleared so rebinding does not duplicate tabs. mPreSelectPos is reset to
        // the first item.
        findViewById<LinearLayout>(R.id.ll_container).removeAllViews()
        mPreSelectPos = 0

        // With no adapter the strip is left empty.
        val count = if (pager.adapter != null) pager.adapter!!.count else 0
        // Tabs are built in their unselected style and stay that way until setSelectPos is called.
        for (i in 0 until count) {
            // A null page title becomes the text "null" through Kotlin's toString.
            findViewById<LinearLayout>(R.id.ll_container).addView(getItemView(i, pager.adapter?.getPageTitle(i).toString()))
        }
    }



    //滑动监听
    private inner class PageListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            TLog.d(TAG, "BendRingTabLayout onPageScrollStateChanged state = $state")
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            TLog.d(TAG, "BendRingTabLayout onPageScrolled position= $position positionOffset= $positionOffset positionOffsetPixels = $positionOffsetPixels")
        }

        override fun onPageSelected(position: Int) {
            TLog.d(TAG, "BendRingTabLayout onPageSelected position = $position")
            // Only page selection restyles the strip; the scroll callbacks above just log.
            setSelectPos(position)
        }
    }
}
