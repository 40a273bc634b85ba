/*
 * Hosts the inflated community find layout and shows or hides a separately supplied floating tab
 * strip as the dependent behavior view reports its scroll total. setData posts its work and shows
 * the recommendations list only when data is non-empty. It then measures the threshold from the
 * in-layout tab strip's screen top minus the nav view height and passes the data to the list view.
 * Until that threshold is nonzero, scroll reports change nothing.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommunityHomeResponseBean
import com.valtetor.dm78.listutil.setVisible
import com.valtetor.dm78.utils.TLog
import kotlinx.android.synthetic.main.coordinator_community_tab_find.view.*
import skin.support.widget.SkinCompatSupportable

class CoordinatorTabLayoutForCommunityFind @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr), SkinCompatSupportable {
    private val mContext = context
    private var TAG =  CoordinatorTabLayoutForInfo::class.java.name
    private var mTotalDy = 0f
    private var mNavView: View? = null
    private var mFloatTabLayout: View? = null
    /**
     * Pixel threshold for the floating strip, where 0 means unmeasured and keeps the scroll
     * callback from toggling anything.
     */
    private var mFloatTopDistance = 0


    init {

        if (!isInEditMode) {
            initView(mContext)
            applySkin()
        }
    }


    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.coordinator_community_tab_find, this, true)


        coor_behavior_view.mOnDependentViewScrollChangeListener = (object : CoordinatorBehaviorView.OnDependentViewScrollChangeListener {
            override fun onDependentViewChanged(totalDy: Float) {
                TLog.d(TAG, "UserCenterActivity onDependentViewChanged totalDy = $totalDy mFloatTopHeight=$mFloatTopDistance")
                mTotalDy = totalDy
                if (mFloatTopDistance != 0) {
                    // With a threshold of 300, totalDy -300 shows the floating view and -299 hides
                    // it; the early returns below skip redundant visibility changes.
                    if (-totalDy >= mFloatTopDistance) {
                        //判断是否已经显示mFloatTabLayout
                        if (null != mFloatTabLayout && View.VISIBLE == mFloatTabLayout?.visibility) {
                            return
                        }
                        TLog.d(TAG, "设置 mFloatTabLayout 可见")
                        mFloatTabLayout?.visibility = View.VISIBLE
                    } else {
                        //判断是否已经隐藏mFloatTabLayout
                        if (null != mFloatTabLayout && View.GONE == mFloatTabLayout?.visibility) {
                            return
                        }
                        TLog.d(TAG, "设置 mFloatTabLayout 不可见")
                        mFloatTabLayout?.visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun applySkin() {
    }


    fun getTabLayout() = skin_pager_slide_tab_strip2


    /**
     * 滚动Appbar 到最顶层，并且展开
     */
    fun scrollToTop(targetView: View) {
        val layoutParams = appbar_layout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior: CoordinatorLayout.Behavior<*>? = layoutParams.behavior
        // Resetting the behavior offset snaps the app bar to its top, and setExpanded animates it
        // open; an offset of 0 leaves it untouched.
        if (behavior is AppBarLayout.Behavior) {
            val offset = behavior.topAndBottomOffset
            if (offset != 0) {
                behavior.topAndBottomOffset = 0
                appbar_layout.setExpanded(true, true)
            }
        }
    }

    fun setData(data : MutableList<CommunityHomeResponseBean.Data.Recommends>){
        // Runs after layout so the strip's screen position is final; an empty list hides the list
        // view but the data is still passed on.
        post {
            board_list_view.setVisible(!data.isEmpty())

            // Measures only once. After a nonzero distance, later calls only update the list.
            if (mFloatTopDistance == 0) {
                val location = IntArray(2)
                skin_pager_slide_tab_strip2?.getLocationOnScreen(location)
                // A result of 0 is measured again on the next call, since 0 also marks the
                // unmeasured state.
                mFloatTopDistance = location[1] - (mNavView?.height
                        ?: 0)
            }

            //设置明细数据
            board_list_view.setBoardListData(data)
        }
    }


    /**
     * 悬浮的Tablayout
     */
    fun setFloatView(floatView: View?) {
        mFloatTabLayout = floatView
    }

    fun  setNavView(navView: View?){
        // Read only inside setData's posted block, so it must be set before that block runs for
        // its height to count.
        mNavView = navView
    }
}
