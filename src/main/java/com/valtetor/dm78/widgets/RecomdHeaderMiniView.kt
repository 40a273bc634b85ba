/*
 * Shows five Lottie animations that play one after another in a loop, and five tiles that each
 * open a WeChat mini-program page. Each animation's end listener posts the start of the next one
 * to a shared handler. The order is a ring: gaoda, zero lottery, limit sale, week special, yifan,
 * then back to gaoda. Window visibility drives the loop: becoming visible starts it at gaoda, and
 * hiding cancels every view and drops pending hand-overs. Clicks run independently of the
 * animations, calling WeChatUtils to navigate and MTA to record the event.
 */
package com.valtetor.dm78.widgets

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.WeChatUtils
import kotlinx.android.synthetic.main.recomd_mini_layout.view.*

class RecomdHeaderMiniView @JvmOverloads constructor(context: Context,
                                                    attributeSet: AttributeSet? = null,
                                                    defAttrStyle: Int = 0) : FrameLayout(context, attributeSet, defAttrStyle) {

    private val TAG = RecomdHeaderMiniView::class.java.name

    private var mHander: MyHandler? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.recomd_mini_layout, this, true)
        // The handler must exist before the first animation ends, because each end listener posts
        // the next start through mHander.
        mHander = MyHandler()
        initAnim()
        initListener()
    }

    private fun initAnim() {
        iv_gaoda_model.imageAssetsFolder = "anim"
        iv_gaoda_model.setAnimation(R.raw.gaodao_model)
        // A repeatCount of 1 means one repeat, so each view plays its animation twice before
        // onAnimationEnd fires and the next view starts.
        iv_gaoda_model.repeatCount = 1

        iv_zero_lottery.imageAssetsFolder = "anim"
        iv_zero_lottery.setAnimation(R.raw.zero_lottery)
        iv_zero_lottery.repeatCount = 1

        iv_limit_time_sale.imageAssetsFolder = "anim"
        iv_limit_time_sale.setAnimation(R.raw.limit_sale)
        iv_limit_time_sale.repeatCount = 1

        iv_week_special.imageAssetsFolder = "anim"
        iv_week_special.setAnimation(R.raw.week_special_price)
        iv_week_special.repeatCount = 1

        iv_yifan_reward.imageAssetsFolder = "anim"
        iv_yifan_reward.setAnimation(R.raw.ouqi_reward)
        iv_yifan_reward.repeatCount = 1

        // The last pair links yifan back to gaoda, so the cycle never stops by itself and only
        // cancelling it ends it.
        processAnimListener(iv_gaoda_model, iv_zero_lottery)
        processAnimListener(iv_zero_lottery, iv_limit_time_sale)
        processAnimListener(iv_limit_time_sale, iv_week_special)
        processAnimListener(iv_week_special, iv_yifan_reward)
        processAnimListener(iv_yifan_reward, iv_gaoda_model)

        // Only the first view is started here; the other four start only through the chain of end
        // listeners.
        iv_gaoda_model.playAnimation()
    }

    private fun initListener() {
        // Each tile passes a page path with query parameters to WeChatUtils and logs a fixed tag,
        // which differs from the raw animation name in some tiles, such as "limit_sale".
        con_gaoda_model.setOnClickListener {
            WeChatUtils.jumpMinProgrom(context, "pages/list/subjectDetail/subjectDetail?id=2&sharerId=SHARER_ID")
            MTA.eventMiniRecommendClick(context, "gaoda")
        }
        con_zero_lottery.setOnClickListener {
            WeChatUtils.jumpMinProgrom(context, "pages/share/lotteryList/lotteryList?sharerId=SHARER_ID")
            MTA.eventMiniRecommendClick(context, "zero_lottery")
        }
        con_limit_time_sale.setOnClickListener {
            WeChatUtils.jumpMinProgrom(context, "pages/list/flashSale/flashSale?sharerId=SHARER_ID")
            MTA.eventMiniRecommendClick(context, "limit_sale")
        }
        con_week_special.setOnClickListener {
            WeChatUtils.jumpMinProgrom(context, "pages/list/subjectDetail/subjectDetail?id=124&sharerId=SHARER_ID")
            MTA.eventMiniRecommendClick(context, "week_special_price")
        }
        con_yifan_reward.setOnClickListener {
            WeChatUtils.jumpMinProgrom(context, "pages/yifan/list/list")
            MTA.eventMiniRecommendClick(context, "yifan_reward")
        }
    }

    // When view1's animation ends, the next animation (view2) is started
    private fun processAnimListener(view1: LottieAnimationView, view2: LottieAnimationView) {
        view1.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Posting defers the next start until after this end callback returns. It also
                // queues the hand-over on mHander, where removeCallbacksAndMessages can discard
                // it.
                mHander?.post { view2.playAnimation() }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    //处理Handler 防止内部引用问题
    companion object {
        /**
         * As a nested class of the companion, MyHandler holds no reference to the view. Handler()
         * binds to the looper of the thread that constructs it.
         */
        class MyHandler : Handler()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Becoming visible restarts the ring at gaoda, whichever view was playing when the window
        // was hidden.
        if (visibility == VISIBLE) {
            iv_gaoda_model.playAnimation()
        } else {
            iv_gaoda_model.cancelAnimation()
            iv_zero_lottery.cancelAnimation()
            iv_limit_time_sale.cancelAnimation()
            iv_week_special.cancelAnimation()
            iv_yifan_reward.cancelAnimation()
            // Runs after the cancelAnimation() calls, so any hand-over posted during them is dropped too.
            // Nothing queued earlier can restart the chain while hidden.
            mHander?.removeCallbacksAndMessages(null)
        }
    }
}
