/*
 * Pairs a horizontal tab strip with a four-column grid of the same page titles, both bound to one
 * ViewPager, and an arrow toggles between them. setUpWithViewPager hands the pager to the strip
 * and posts a task that fills the grid adapter from the pager adapter's titles. The selected index
 * lives in mPreSelectPos and is copied into grid children and the adapter, so rebound rows keep
 * their highlight. Opening stretches this view to its parent's height, closing restores the height
 * captured at first layout, and skin changes are checked whenever the window becomes visible.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.base.adapter.PageAdapter as MenuVPAdapter
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration

import kotlinx.android.synthetic.main.category_switch_tab.view.*

class CategorySwitchTabLayout : FrameLayout, View.OnClickListener {

    private val TAG : String = CategorySwitchTabLayout::class.java.name

    private lateinit var mContext : Context

    private var mViewPager : ViewPager? = null

    // Height recorded on the first layout pass and restored by close(); stays 0 until that pass
    // runs.
    private var mWrapHeight: Int = 0

    // Set once the wrap height is captured, so later layouts, including the enlarged open state,
    // never overwrite it.
    private var misFirstLayout: Boolean = false

    private var mIsArrowOpen: Boolean = false

    private var mAdapter : CategorySwitchTabAdapter? = null

    // Index of the selected title, shared by grid taps, strip taps and the adapter; every
    // getChildAt use checks it against childCount first.
    private var mPreSelectPos: Int = 0

    private var mPreDecoration: GridDividerItemDecoration? = null
    // Skin state last applied; onWindowVisibilityChanged compares against it to restyle only on a
    // real change.
    private var mPreNightSkin: Boolean? = null

    // Receives strip taps after the grid highlight is updated; grid taps do not call it.
    var mOuterTabClickListener: PagerSlidingTabStrip2.OnItemClickListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    // Inflation must come before initRecy and initListener, because both reach child views of the
    // inflated layout.
    private fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.category_switch_tab, this, true)
        mPreNightSkin = Utils.isNightSkin()
        initRecy()
        initListener()
    }

    private fun initRecy() {
        mAdapter = CategorySwitchTabAdapter()
        // Kept in mPreDecoration so setSkinChangeStyle can remove this exact instance before
        // adding a recoloured one.
        mPreDecoration = GridDividerItemDecoration(DensityUtil.dip2px(mContext, 30f), 0, Utils.getNightSkinColorInt(context,
            R.color.white))
        recy_category.addItemDecoration(mPreDecoration!!)
        recy_category.layoutManager = GridLayoutManager(context,4, GridLayoutManager.VERTICAL,false)
        recy_category.adapter = mAdapter
        // A grid tap syncs the strip, moves the highlight, switches the pager page and collapses
        // the grid.
        recy_category.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                pager_sliding_tab_strip.setSelectPos(position)
                if (mPreSelectPos >= 0 && mPreSelectPos < recy_category.childCount) {
                    recy_category.getChildAt(mPreSelectPos).isSelected = false
                }
                (view as TextView).isSelected = true
                mViewPager?.currentItem = position
                mPreSelectPos = position
                mAdapter?.setPreSelectedPos(mPreSelectPos)
                // The grid is tapped only while open, so this flips the flag back to closed;
                // close() itself leaves the flag alone.
                mIsArrowOpen = !mIsArrowOpen
                close()
            }
        })
    }

    private fun initListener() {
        iv_switch_arrow.setOnClickListener(this)
        this.setOnClickListener(this)

        pager_sliding_tab_strip.setmOnItemClickListener(object : PagerSlidingTabStrip2.OnItemClickListener {
            override fun onItemClick(position: Int, tab: View) {
                // Clears the old highlight and sets the new one directly on grid children, since
                // the adapter's stored index only affects rows bound later.
                if (mPreSelectPos >= 0 && mPreSelectPos < recy_category.childCount) {
                    recy_category.getChildAt(mPreSelectPos).isSelected = false
                }

                if (position >= 0 && position < recy_category.childCount) {
                    recy_category.getChildAt(position).isSelected = true

                }

                mOuterTabClickListener?.onItemClick(position, tab)
                mPreSelectPos = position
                mAdapter?.setPreSelectedPos(mPreSelectPos)
            }
        })
    }

    // Restyles only when the window becomes visible and the skin differs from the last one
    // applied.
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            val isNightSkin = Utils.isNightSkin()
            if (isNightSkin != mPreNightSkin) {
                setSkinChangeStyle(isNightSkin)
                mPreNightSkin = isNightSkin
            }
        }
    }

    // Returns early without a pager adapter. A PageAdapter supplies its titles list as is; any
    // other adapter has titles built from getPageTitle, with null mapped to "", so three pages
    // titled A, null, C give ["A", "", "C"].
    private fun addClassifyViews() {
        if (null == mViewPager?.adapter) {
            return
        }
        val pageCount = mViewPager?.adapter?.count ?: 0
        var titles: MutableList<String> = mutableListOf()
        if (mViewPager?.adapter is MenuVPAdapter) {
            val tabAdapter = mViewPager?.adapter as MenuVPAdapter
            titles = tabAdapter.titles
        } else {
            for (i in 0 until pageCount) {
                val pageTitle = mViewPager?.adapter?.getPageTitle(i)
                titles.add(pageTitle?.toString() ?: "")
            }
        }
        // The index is set before new data arrives so the rows bound from it already show the
        // current selection.
        mAdapter?.setPreSelectedPos(mPreSelectPos)
        mAdapter?.setNewData(titles)
    }

    private fun open() {
        recy_category.visibility = View.VISIBLE
        pager_sliding_tab_strip.visibility = View.INVISIBLE
        tv_classify.visibility = View.VISIBLE
        setArrowSkinStyle(true)
        if (mPreSelectPos >= 0 && mPreSelectPos < recy_category.childCount) {
            recy_category.getChildAt(mPreSelectPos).isSelected = true
        }
        // The cast assumes the parent is a ViewGroup; taking its full height lets the open grid
        // cover the content below.
        val layoutParams = layoutParams
        layoutParams.height = (parent as ViewGroup).height
        setLayoutParams(layoutParams)
    }

    private fun close() {
        recy_category.visibility = View.GONE
        pager_sliding_tab_strip.visibility = View.VISIBLE
        tv_classify.visibility = View.GONE
        setArrowSkinStyle(false)
        val layoutParams = layoutParams
        layoutParams.height = mWrapHeight
        setLayoutParams(layoutParams)
    }

    // Picks one of four arrow icons from the current skin and the open or closed direction.
    private fun setArrowSkinStyle(isOpen: Boolean) {
        val resId = if (Utils.isNightSkin()) {
            if (isOpen) {
                R.mipmap.cate_icon_up_night
            } else {
                R.mipmap.cate_icon_down_night
            }
        } else {
            if (isOpen) {
                R.mipmap.cate_icon_up
            } else {
                R.mipmap.cate_icon_down
            }
        }
        iv_switch_arrow.setImageResource(resId)
    }

    // A null pager or one without an adapter is ignored, keeping any earlier pager. Filling the
    // grid is posted to run later on the pager's message queue.
    fun setUpWithViewPager(pager: ViewPager?) {
        if (null == pager || null == pager.adapter) {
            return
        } else {
            mViewPager = pager
            mViewPager?.post(object : Runnable {
                override fun run() {
                    addClassifyViews()
                }
            })
            pager_sliding_tab_strip.setUpWithViewPager(pager)
        }
    }

    // Each touch asks the parent not to intercept, so gestures inside this view stay with it.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!misFirstLayout) {
            mWrapHeight = bottom - top
            misFirstLayout = true
        }
    }

    // The divider is rebuilt because its colour is read at construction; removing the old one
    // first stops dividers stacking. The arrow is redrawn for the current open state.
    private fun setSkinChangeStyle(isNight: Boolean) {
        mAdapter?.notifyDataSetChanged()
        mPreDecoration?.let {
            recy_category.removeItemDecoration(it)
        }
        mPreDecoration = GridDividerItemDecoration(DensityUtil.dip2px(mContext, 30f), 0, Utils.getNightSkinColorInt(context,
            R.color.white))
        recy_category.addItemDecoration(mPreDecoration!!)
        setArrowSkinStyle(mIsArrowOpen)
    }

    // The arrow toggles the flag and opens when it becomes true; when it becomes false it falls
    // through to close(). The grid id also toggles and closes. Any other id returns with no
    // change.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_switch_arrow -> {
                mIsArrowOpen = !mIsArrowOpen
                if (mIsArrowOpen) {
                    open()
                    return
                }
            }
            R.id.recy_category -> {
                mIsArrowOpen = !mIsArrowOpen
            }
            else -> return
        }
        close()
    }

    // Binds titles into grid rows and highlights the row whose position, minus header count,
    // equals the stored index.
    class CategorySwitchTabAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_category_switch) {

        private var mPreSelectPos = 0

        override fun convert(helper: BaseViewHolder, item: String) {
            // Sets the selected state true for the matching row and false for every other row.
            helper.getView<View>(R.id.tv_root).isSelected =
                (helper.adapterPosition - headerLayoutCount) == mPreSelectPos
            helper.setText(R.id.tv_root, item)
        }

        /**
         * Stores the index only; callers must rebind or set child states themselves for visible
         * rows to change.
         */
        fun setPreSelectedPos(pos : Int) {
            mPreSelectPos = pos
        }
    }
}
