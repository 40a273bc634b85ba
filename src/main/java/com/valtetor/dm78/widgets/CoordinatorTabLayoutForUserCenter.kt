/*
 * Inflates the user center coordinator layout into itself and listens to the scroll offset
 * reported by its CoordinatorBehaviorView. The offset is negative while content scrolls up, so it
 * is negated and compared with two pixel thresholds. Crossing the smaller one flips the navigation
 * color through the stored callback, and crossing the larger one shows or hides the floating view.
 * setView must be called to supply that view and callback; until then the thresholds are still
 * tracked but nothing outside changes.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.utils.TLog

/**
 * 用户中心tab页面
 */
class CoordinatorTabLayoutForUserCenter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CoordinatorLayout(context, attrs, defStyleAttr) {
    private var TAG = this::class.java.name
    /**
     * Scroll distance in pixels at which the floating view appears; read from a dimension resource
     * in initView.
     */
    private var mFloatTopHeight = 0       //浮动面板的高度
    private var mScrollTopHeight = 0      //中间面板的高度
    /**
     * Last state passed to the callback, so the callback fires only when a threshold is crossed.
     * It is updated even when no callback is set yet.
     */
    private var mIsNavigatorWhite = false //是否为白色导航
    private var mFloatView: View? = null
    private val mContext = context
    private var mOnNavWhiteListener: ((Boolean) -> Unit)? = null

    init {
        // In the layout editor preview nothing is inflated and no listener is attached.
        if (!isInEditMode) {
            initView(mContext)
        }
    }

    private fun initView(context: Context) {
        mScrollTopHeight = resources.getDimensionPixelOffset(R.dimen.dp_53)
        mFloatTopHeight = resources.getDimensionPixelOffset(R.dimen.dp_311)
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.coordinator_user_center, this, true)
        val userCenterCoordinator: CoordinatorBehaviorView = findViewById(R.id.coor_behavior_view);
        userCenterCoordinator.mOnDependentViewScrollChangeListener = object : CoordinatorBehaviorView.OnDependentViewScrollChangeListener {
            override fun onDependentViewChanged(totalDy: Float) {
                TLog.d(TAG, "UserCenterActivity onDependentViewChanged totalDy = $totalDy mFloatTopHeight=$mFloatTopHeight")
                // Example: with mScrollTopHeight 100 and totalDy -120, 120 >= 100, so a
                // black-to-white switch calls the callback with true once.
                if (-totalDy >= mScrollTopHeight) {
                    if (!mIsNavigatorWhite) {
                        mOnNavWhiteListener?.invoke(true)
                        mIsNavigatorWhite = true
                    }
                } else {
                    //滚动距离小于面板的高度时，显示黑色navigate
                    if (mIsNavigatorWhite) {
                        mOnNavWhiteListener?.invoke(false)
                        mIsNavigatorWhite = false
                    }
                }
                // Checking the current visibility first keeps repeated scroll callbacks from
                // setting the same visibility again.
                if (-totalDy >= mFloatTopHeight) {
                    if (mFloatView?.visibility != View.VISIBLE) {
                        TLog.d(TAG, "设置 mFloatView 可见")
                        mFloatView?.visibility = View.VISIBLE
                    }
                } else {
                    if (mFloatView?.visibility != View.GONE) {
                        TLog.d(TAG, "设置 mFloatView 不可见")
                        mFloatView?.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun getTabLayout(): SkinPagerSlidingTabStrip2 = findViewById(R.id.user_center_tab_layout)

    /**
     * A null argument skips only its own update, so callers can refresh the data and the follow
     * state separately.
     */
    fun setData(dataBean: UserInfo2.Data?, followState: FollowStateType?) {
        dataBean?.let {
            findViewById<UserCenterMsgView>(R.id.user_center_msg_view).setData(it)
        }
        followState?.let {
            findViewById<UserCenterMsgView>(R.id.user_center_msg_view).setCurFollowState(it)
        }
    }

    /**
     * Only threshold crossings after this call reach the new callback; the current color is not
     * reported again.
     */
    fun setView(mFloatView: View?, mOnNavWhiteListener: ((Boolean) -> Unit)?, listener: View.OnClickListener?) {
        this.mFloatView = mFloatView
        this.mOnNavWhiteListener = mOnNavWhiteListener
        findViewById<UserCenterMsgView>(R.id.user_center_msg_view).setListener(listener)
    }

}
