/*
 * Inflates a coordinator layout with an app bar, a five-column grid of top items and a tab strip,
 * and shows or hides a floating tab view supplied from outside as the content scrolls. The scroll
 * listener installed at construction does nothing until mFloatTopDistance is nonzero. setData
 * fills the grid and, on its first effective call, posts a measurement that sets that distance
 * from the tab strip's screen position minus the nav view height and mStatusBarHeight. For that
 * reason mStatusBarHeight and the nav view should be set before the posted measurement runs.
 * Clicking a grid item opens one of two screens, chosen by whether the item id is -1.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoDetailZqSeriesListResponseBean
import com.valtetor.dm78.info.adapter.SeriesTopAdapter as InfoDetailZqTopAdapter
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration

import skin.support.widget.SkinCompatSupportable

/**
 * @description 添加子选项卡
 */

class CoordinatorTabLayoutForInfoDetailZq @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CoordinatorLayout(mContext, attrs, defStyleAttr), SkinCompatSupportable {

    private var TAG = CoordinatorTabLayoutForInfoDetailZq::class.java.name
    private var mFloatTabLayout: View? = null
    private var mNavView: View? = null

    /**
     * Zero means not yet measured: the scroll listener returns early, and setData posts the
     * measurement only while the value is still zero.
     */
    private var mFloatTopDistance = 0 //浮动layout的顶部距离 顶部的距离
    var mStatusBarHeight: Int = 0

    private var mTitle: String? = ""
    /**
     * Passed to the classify screen only when the clicked item has id -1.
     */
    var mZid: Int = -1 // 这个栏目的id

    init {
        if (!this.isInEditMode) {
            initView(mContext)
        }

    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.coordinator_info_detail_zq, this, true)
        applySkin()

        findViewById<CoordinatorBehaviorView>(R.id.coor_behavior_view).mOnDependentViewScrollChangeListener =
                object : CoordinatorBehaviorView.OnDependentViewScrollChangeListener {
                    // Example: with mFloatTopDistance 320, totalDy -330 gives 330 >= 320 and the
                    // floating view is shown, while totalDy -100 hides it again.
                    override fun onDependentViewChanged(totalDy: Float) { //因为是负数，所以取反后再比较
                        TLog.d(TAG, "UserCenterActivity onDependentViewChanged " +
                                "totalDy = ${totalDy} mFloatTopHeight=${mFloatTopDistance}")
                        if (0 == mFloatTopDistance) return  // 初始还没完成
                        if (-totalDy >= mFloatTopDistance) {
                            // Returning when the view is already in the target state skips the
                            // repeated setVisibility and log call on every scroll event.
                            mFloatTabLayout?.let {
                                if (View.VISIBLE == it.visibility) {
                                    return
                                }
                            }
                            TLog.d(TAG, "设置 mFloatTabLayout 可见")
                            mFloatTabLayout?.setVisibility(View.VISIBLE)

                        } else {
                            // If mFloatTabLayout is null, neither early return fires and the safe
                            // call below does nothing.
                            mFloatTabLayout?.let {
                                if (View.GONE == it.visibility) {
                                    return
                                }
                            }

                            TLog.d(TAG, "设置 mFloatTabLayout 不可见")
                            mFloatTabLayout?.setVisibility(View.GONE)
                        }
                    }
                }
    }

    /**
     * Both backgrounds take the same night-aware nav_bg color. initView calls this right after
     * inflation because these views exist only from then on.
     */
    override fun applySkin() {
        findViewById<AppBarLayout>(R.id.appbar_layout).setBackgroundColor(
                Utils.getNightSkinColorInt(context, R.color.nav_bg))
        findViewById<ConstraintLayout>(R.id.con_strip_container).setBackgroundColor(
                Utils.getNightSkinColorInt(context, R.color.nav_bg))
    }

    fun getTabLayout(): SkinPagerSlidingTabStrip2 {
        return findViewById<SkinPagerSlidingTabStrip2>(R.id.skin_pager_slide_tab_strip_zq)
    }

    fun setData(title: String?, infoTopItems: List<InfoDetailZqSeriesListResponseBean.Data.InnerBean>?) {
        mTitle = title

        // Each call builds a new adapter and layout manager and replaces the previous ones on the
        // same RecyclerView.
        var adapter = InfoDetailZqTopAdapter()
        var manager = GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false)
        findViewById<PullableRecyclerView>(R.id.recy_info_top).layoutManager = manager
        findViewById<PullableRecyclerView>(R.id.recy_info_top).adapter = adapter
        // The count check keeps repeated setData calls from stacking one more divider decoration
        // each time.
        if (findViewById<PullableRecyclerView>(R.id.recy_info_top).itemDecorationCount == 0) {
            findViewById<PullableRecyclerView>(R.id.recy_info_top).addItemDecoration(
                    GridDividerItemDecoration(0, resources.getDimensionPixelOffset(R.dimen.dp_20),
                            Utils.getDecorationColor(mContext, R.color.nav_bg)
                    ))
        }
        adapter.setNewData(infoTopItems)

        // An item with id -1 opens the classify selection for mZid; any other item opens the
        // detail page for its own id. Both screens get the same title, formatted from
        // info_zq_classify and mTitle.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            var bean = (adapter as InfoDetailZqTopAdapter).getItem(position)
            bean?.let {
                if (-1 == it.id) {
                    DIntent.showClassifyInfoSelectActivity2(context, mZid, String.format(context.getString(R.string.info_zq_classify), mTitle))
                } else {
                    DIntent.showCtDetailWebActivity(context, it.id, String.format(context.getString(R.string.info_zq_classify), mTitle))
                }
            }
        }

        // 为 mFloatTopDistance 赋值
        if (0 == mFloatTopDistance) {
            // Posting delays the read until after layout, so getLocationOnScreen reports the
            // strip's placed position.
            post(object : Runnable {
                override fun run() {
                    var screenLocation = IntArray(2)
                    findViewById<SkinPagerSlidingTabStrip2>(R.id.skin_pager_slide_tab_strip_zq)?.getLocationOnScreen(screenLocation)
                    // Example: strip at screen y 500, nav view 120 high, status bar 60 gives 320.
                    // A null nav view counts as height 0.
                    mFloatTopDistance = screenLocation[1] - (mNavView?.height ?: 0) - mStatusBarHeight // 刚好和 导航栏 screenLocation[1] - mNavView?.height - mStatusBarHeight
                    TLog.d(TAG, " 获取到 mFloatTabLayout 距离屏幕顶部的距离为 mFloatTopDistance = ${mFloatTopDistance}" +
                            " ${" screenLocation[1]=${screenLocation[1]} mNavView?.height = ${mNavView?.height} mStatusBarHeight= ${mStatusBarHeight}"}")
                }
            })
        }
    }

    /**
     * This is the view that the scroll listener toggles; while it is null, scrolling changes no
     * visibility.
     */
    fun setFloatView(mFloatTabLayout: View?) {
        this.mFloatTabLayout = mFloatTabLayout
    }

    fun setNavView(mNavView: View?) {
        this.mNavView = mNavView
    }

}
