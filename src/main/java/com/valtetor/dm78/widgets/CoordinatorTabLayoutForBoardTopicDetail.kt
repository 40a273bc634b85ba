/*
 * Hosts the inflated board topic detail layout and shows or hides a separately supplied floating
 * tab strip as the dependent behavior view reports its scroll total. setData posts its work so it
 * runs after layout. On the first successful pass it measures the in-layout tab strip's screen top
 * minus the nav view height and stores that as the threshold. Until that threshold is nonzero, the
 * scroll callback changes nothing. The nav view must be set before the posted measurement runs, or
 * its height counts as 0. The page type and follow clicks are forwarded to the embedded detail
 * message view.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.BoardTopicDetailMsgResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.listutil.setVisible
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import kotlinx.android.synthetic.main.coordinator_board_detail.view.*
import skin.support.widget.SkinCompatSupportable

class CoordinatorTabLayoutForBoardTopicDetail @JvmOverloads constructor(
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
     * Pixel threshold for the floating strip, where 0 means not measured yet and disables
     * toggling; for example, a strip top at 600 with a 150-pixel nav view gives 450.
     */
    private var mFloatTopDistance = 0


    var mType: PageType? = null
        set(value) {
            field = value
            // Forwards the value to the child view so it matches this property; initView also
            // copies the initial value once the child exists.
            board_topic_detail_msg_view.mType = value
        }


    init {

        // In the layout editor nothing is inflated and no skin is applied, so the preview shows an
        // empty layout.
        if (!isInEditMode) {
            initView(mContext)
            applySkin()
        }
    }


    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.coordinator_board_detail, this, true)


        coor_behavior_view.mOnDependentViewScrollChangeListener = (object : CoordinatorBehaviorView.OnDependentViewScrollChangeListener {
            override fun onDependentViewChanged(totalDy: Float) {
                TLog.d(TAG, "UserCenterActivity onDependentViewChanged totalDy = $totalDy mFloatTopHeight=$mFloatTopDistance")
                mTotalDy = totalDy
                if (mFloatTopDistance != 0) {
                    // Treats -totalDy as the upward scroll distance: with a threshold of 450,
                    // totalDy -450 shows the floating view and -449 hides it.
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

        board_topic_detail_msg_view.mType = mType
        // Wrapped in a lambda so the outer listener is read at click time, which lets callers
        // assign it after construction.
        board_topic_detail_msg_view.mOnFollowViewClickListener = {
            mOnFollowViewClickListener?.invoke()
        }
    }

    override fun applySkin() {
        // Runs from init and again on each skin change, so both backgrounds are re-resolved
        // through Utils each time.
        appbar_layout.setBackgroundResource(Utils.getNightSkinColorId(R.color.content_bg))
        view_ge.setBackgroundResource(Utils.getNightSkinColorId(R.color.bg_cord_board_detail_ge2))
    }


    fun getTabLayout() = skin_pager_slide_tab_strip2


    /**
     * 滚动Appbar 到最顶层，并且展开
     */
    fun scrollToTop(targetView: View) {
        val layoutParams = appbar_layout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior: CoordinatorLayout.Behavior<*>? = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            // Resetting the behavior offset snaps the app bar back to its top, and setExpanded
            // then animates it fully open; when the offset is already 0 nothing happens.
            val offset = behavior.topAndBottomOffset
            if (offset != 0) {
                behavior.topAndBottomOffset = 0
                appbar_layout.setExpanded(true, true)
            }
        }
    }

    fun setData(data : BoardTopicDetailMsgResponseBean.Data){
        // Once the distance is nonzero, later calls only update the detail data.
        if (mFloatTopDistance == 0) {
            // Deferred until after the pending layout pass so getLocationOnScreen returns the
            // strip's laid-out position.
            post {
                // The strip and its divider show only when data.types is non-null; a hidden strip
                // leaves the threshold at 0, so the next setData measures again.
                skin_pager_slide_tab_strip2.setVisible(data.types != null)
                view_strip_ge.setVisible(data.types != null)

                if (skin_pager_slide_tab_strip2.visibility == View.VISIBLE) {
                    val location = IntArray(2)
                    skin_pager_slide_tab_strip2?.getLocationOnScreen(location)
                    val navHeight = mNavView?.height ?: 0
                    // location[1] is the strip's y on screen; subtracting the nav view height
                    // gives how far the content must scroll before the strip reaches the nav view.
                    val computeFloatTopDistance = location[1] - navHeight
                    mFloatTopDistance = computeFloatTopDistance
                    TLog.d(TAG, " 获取到 skin_pager_slide_tab_strip 距离屏幕顶部的距离为 :${location[1]} mFloatTopDistance= $mFloatTopDistance navHeight=$navHeight computeFloatTopDistance=$computeFloatTopDistance")
                }

                //设置明细数据
                board_topic_detail_msg_view.setBoardDetailMsgData(data)
            }
        } else {
            // Also posted, so detail updates stay in order behind an earlier posted first call.
            post { board_topic_detail_msg_view.setBoardDetailMsgData(data) }
        }
    }


    /**
     * 悬浮的Tablayout
     */
    fun setFloatView(floatView: View?) {
        mFloatTabLayout = floatView
    }

    /**
     * Invoked when the embedded view reports a follow click; while null, such clicks do nothing
     * here.
     */
    var mOnFollowViewClickListener : (()->Unit)? = null

    /**
     * 话题是否被关注的
     */
    fun setFollowState(isFavorite : Boolean){
        board_topic_detail_msg_view.setFollowState(isFavorite)
    }



    fun  setNavView(navView: View?){
        mNavView = navView
    }
}
