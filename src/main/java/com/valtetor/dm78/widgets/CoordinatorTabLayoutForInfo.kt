/*
 * Wraps a CoordinatorLayout that holds an app bar with three shortcut buttons, a five-column grid
 * of top items and a tab strip, and shows a separate floating tab view once the content has
 * scrolled far enough. setData fills the grid and, after the next layout pass, measures how far
 * the tab strip sits below the navigation view. The scroll listener on coor_behavior_view compares
 * each reported offset with that distance to toggle the floating view. setFloatView and setNavView
 * should be called before that measurement runs, or the float view is not toggled and the nav
 * height counts as zero. applySkin re-applies night-skin resources to the bar, buttons and grid
 * divider.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ZqBean
import com.valtetor.dm78.info.adapter.ZqTopAdapter
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.InitUtils
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.WeChatUtils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration

import kotlinx.android.synthetic.main.coordinator_info_tab.view.*

import skin.support.widget.SkinCompatSupportable

class CoordinatorTabLayoutForInfo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CoordinatorLayout(context, attrs, defStyleAttr), SkinCompatSupportable {

    private val mContext: Context = context
    /**
     * Overwritten on every scroll callback with the latest offset from the behavior view.
     */
    private var mTotalDy: Float = 0.toFloat()
    private var mNavView: View? = null
    /**
     * Screen-space gap between the tab strip and the bottom of the navigation view; it stays zero
     * until measured in setData, and while it is zero the float view is never toggled.
     */
    private var mFloatTopDistance: Int = 0
    private var mFloatTabLayout: View? = null
    private val TAG = CoordinatorTabLayoutForInfo::class.java.name

    init {
        // Edit mode skips inflation, listeners and skin lookups, so the layout preview renders
        // without them.
        if (!isInEditMode) {
            initView(mContext)
            applySkin()
        }
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.coordinator_info_tab, this, true)

        coor_behavior_view.mOnDependentViewScrollChangeListener = object : CoordinatorBehaviorView.OnDependentViewScrollChangeListener {
            override fun onDependentViewChanged(totalDy: Float) {
                TLog.d(TAG, "UserCenterActivity onDependentViewChanged totalDy = $totalDy mFloatTopHeight=$mFloatTopDistance")
                mTotalDy = totalDy
                // There is nothing to compare against until setData's posted measurement has run.
                if (mFloatTopDistance == 0) {
                    return
                }
                // With mFloatTopDistance 300, a totalDy of -320 gives 320 >= 300, so the float
                // view is shown, while -200 gives 200 < 300 and hides it.
                if (-totalDy >= mFloatTopDistance) {
                    // Returns early when the view is already in the target state, which avoids
                    // repeated visibility writes and log lines.
                    if (mFloatTabLayout != null && mFloatTabLayout!!.visibility == View.VISIBLE) {
                        return
                    }
                    TLog.d(TAG, "设置 mFloatTabLayout 可见")
                    mFloatTabLayout?.visibility = View.VISIBLE
                } else {
                    if (mFloatTabLayout != null && mFloatTabLayout!!.visibility == View.GONE) {
                        return
                    }
                    TLog.d(TAG, "设置 mFloatTabLayout 不可见")
                    mFloatTabLayout?.visibility = View.GONE
                }
            }
        }

        iv_78_shop.setOnClickListener {
            DIntent.showTaobaoShopActivity(context, "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=105027704")
            StatisticsUtils.trackAcgHomeTaobao(mContext)
        }

        iv_ouqi.setOnClickListener {
            WeChatUtils.jumpMinProgrom(context, Constants.STORE_JUMP_PATH.STORE_OUQI_PATH, InitUtils.WX_OQI_ORIGIN_ID)
            StatisticsUtils.trackAcgHomeOuqi(it.context)
        }

        iv_play_egg.setOnClickListener {
            DIntent.showStoreActivity(it.context, context.getString(R.string.play_egg) ,it.context.getString(R.string.info_main_in))
        }
    }

    override fun applySkin() {
        appbar_layout.setBackgroundResource(Utils.getNightSkinColorId(R.color.nav_bg))

        iv_78_shop.setBackgroundResource(Utils.getNightSkinDrawableId(R.drawable.shape_info_center_option))
        iv_ouqi.setBackgroundResource(Utils.getNightSkinDrawableId(R.drawable.shape_info_center_option))
        iv_play_egg.setBackgroundResource(Utils.getNightSkinDrawableId(R.drawable.shape_info_center_option))

        // The divider is swapped only when setData has already added one, and it is replaced so
        // its color follows the current skin; before the first setData call there is nothing to
        // recolor.
        if (recy_info_top.itemDecorationCount != 0) {
            recy_info_top.removeItemDecorationAt(0)
            recy_info_top.addItemDecoration(GridDividerItemDecoration(0, resources.getDimensionPixelOffset(R.dimen.dp_20), Utils.getDecorationColor(mContext, R.color.white_title)))
        }

        // The ouqi text is visible only under the night skin.
        ViewUtils2.setVisibleOrGone(tv_ouqi_content, Utils.isNightSkin())
    }

    val tabLayout: SkinPagerSlidingTabStrip2
        get() = skin_pager_slide_tab_strip

    /**
     * 将 AppBarLayout 展开到顶部
     */
    fun scrollToTop(targetView: View) {
        // Resets the behavior's offset to zero and animates the app bar open, but only when it is
        // currently displaced.
        val layoutParams = appbar_layout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            val topBehavior = behavior as AppBarLayout.Behavior?
            if (topBehavior!!.topAndBottomOffset != 0) {
                topBehavior.topAndBottomOffset = 0
                appbar_layout.setExpanded(true, true)
            }
        }
    }

    fun setData(infoTopItems: List<ZqBean>) {
        val infoTopAdapter = ZqTopAdapter()
        // Five columns, vertical orientation, not reversed.
        val gridLayoutManager = GridLayoutManager(mContext, 5, RecyclerView.VERTICAL, false)
        recy_info_top.layoutManager = gridLayoutManager
        recy_info_top.adapter = infoTopAdapter
        // The guard keeps repeated setData calls from stacking several dividers on the grid.
        if (recy_info_top.itemDecorationCount == 0) {
            recy_info_top.addItemDecoration(GridDividerItemDecoration(0, resources.getDimensionPixelOffset(R.dimen.dp_20), Utils.getDecorationColor(mContext, R.color.white_title)))
        }
        infoTopAdapter.setNewData(infoTopItems)

        infoTopAdapter.setOnItemClickListener { adapter, view, position ->
            val zqBean = infoTopAdapter.getItem(position)
            if (zqBean != null) {
                // Ids -1 and 9 open the classify selection screen with a fixed title string; any
                // other id opens the detail screen with the item's own name.
                when (zqBean.zqId) {
                    -1 -> DIntent.showClassifyInfoSelectActivity2(mContext, zqBean.zqId, mContext.getString(R.string.info_home_all))
                    9 -> DIntent.showClassifyInfoSelectActivity2(mContext, zqBean.zqId, mContext.getString(R.string.info_home_factory))
                    else -> DIntent.showInfoDetailZqActivity(context, zqBean.zqId, zqBean.zqName)
                }
            }
        }

        // The measurement is taken once, and post defers it until after layout so that
        // getLocationOnScreen reports the strip's real position.
        if (mFloatTopDistance == 0) {
            this.post {
                val location = IntArray(2)
                findViewById<HorizontalScrollView?>(R.id.skin_pager_slide_tab_strip)?.getLocationOnScreen(location)
                val y = location[1]
                var navHeight: Int = 0
                if (mNavView != null) {
                    navHeight = mNavView!!.height
                }
                // A strip at y 400 under a 100px nav view gives 300; with no nav view set, the
                // full 400 is used. If the strip is not found, y stays 0.
                mFloatTopDistance = y - navHeight
                TLog.d(TAG, " 获取到 skin_pager_slide_tab_strip 距离屏幕顶部的距离为 :$y mFloatTopDistance= $mFloatTopDistance navHeight=$navHeight computeFloatTopDistance=${y - navHeight}")
            }
        }
    }

    /**
     * This is the view the scroll listener shows and hides; it should be set before scrolling
     * begins.
     */
    fun setFloatView(floatView: View) {
        mFloatTabLayout = floatView
    }

    /**
     * Its height is subtracted from the strip's screen y, so it must be set before setData's
     * posted measurement runs.
     */
    fun setNavView(navView: View) {
        this.mNavView = navView
    }
}
