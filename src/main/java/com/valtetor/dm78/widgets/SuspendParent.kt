/*
 * A RelativeLayout that asks its parent not to intercept touches and keeps every gesture that
 * reaches it. dispatchTouchEvent tracks raw screen positions to set isDrag and reports it in the
 * log. It then dispatches as usual and returns the parent class result unchanged.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.valtetor.dm78.utils.TLog
import kotlin.math.sqrt

class SuspendParent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /** 原地手指抬起判断所需 */
    private var mInitX = 0f
    /**
     * These hold the raw coordinates of the last move that was farther than 5 pixels from the
     * previously recorded point. Both start at 0.
     */
    private var mInitY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var isDrag = false

    private val TAG = javaClass.name

    init {
        init()
    }

    private fun init() {

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        TLog.d(TAG, "onTouchEvent ${event?.action}")
        // Returning true consumes every event that reaches this view, so a down event that no
        // child takes still keeps the rest of the gesture here.
        return true
    }

    /**
     * 请求父类不拦截事件
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This runs after each size change, when the view already has a parent.
        parent.requestDisallowInterceptTouchEvent(true)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        TLog.d(TAG, "dispatchTouchEvent ")

        // The event must be non-null. The raw coordinates are screen positions, so the tracking
        // does not depend on where this view sits.
        val curX = event!!.rawX
        val curY = event.rawY

        when (event.action) {
            // 按下
            MotionEvent.ACTION_DOWN -> {
                isDrag = true
                mInitX = curX
                mInitY = curY
                TLog.d(TAG,"SuspendParent dispatchTouchEvent ACTION_DOWN")
            }
            // 移动
            MotionEvent.ACTION_MOVE -> {
                //判断上次滑动位置
                val lastMoveDistance = sqrt(
                    (curX - lastX) * (curX - lastX) + (curY - lastY) * (curY - lastY).toDouble()).toFloat()
                // Small moves are measured against the last recorded point, not the previous
                // event. From a recorded (100, 100), a move to 103 gives 3 and records nothing. A
                // move to 106 gives 6, which is recorded and sets isDrag.
                if (lastMoveDistance <= 5) {
                    isDrag = false
                } else {
                    lastX = curX
                    lastY = curY
                    isDrag = true
                }
                TLog.d(TAG,"SuspendParent dispatchTouchEvent ACTION_MOVE")
            }
            // 抬起
            MotionEvent.ACTION_UP -> {
                //判断是否原地点击
                val moveDistance = sqrt(
                    (curX - mInitX) * (curX - mInitX) + (curY - mInitY) * (curY - mInitY).toDouble()
                ).toFloat()
                // This is a tap test against the down point. A down at (100, 100) and an up at
                // (103, 104) are exactly 5 pixels apart, so isDrag becomes false.
                isDrag = moveDistance > 5
                TLog.d(TAG,"SuspendParent dispatchTouchEvent ACTION_UP")
            }
            else -> {
            }
        }

        val superDispatchResult = super.dispatchTouchEvent(event)

        TLog.d(TAG, "SuspendParent dispatchTouchEvent isDrag = $isDrag"
                + " superDispatchResult=$superDispatchResult")
        return superDispatchResult
    }
}
