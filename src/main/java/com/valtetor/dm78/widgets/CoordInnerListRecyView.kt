/*
 * A PullableRecyclerView that swallows downward drags instead of passing them to the list while
 * isCanVerticalScroll is false.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.valtetor.dm78.utils.TLog

/**
 * Description 嵌套CoordinatorLayout的RecyclerView
 */
class CoordInnerListRecyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : PullableRecyclerView(context, attrs, defStyle) {

    private var TAG = CoordInnerListRecyView::class.java.name
    var isCanVerticalScroll: Boolean = false

    /**
     * Y of the last ACTION_DOWN, used as the start of the drag; it is reset to 0 on ACTION_UP.
     */
    private var mDownY: Float = 0f
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!isCanVerticalScroll) {
            when (ev!!.action) {
                MotionEvent.ACTION_DOWN -> {
                    mDownY = ev.y
                    TLog.e(TAG, "CoordInnerListRecyView   ACTION_DOWN")
                }
                MotionEvent.ACTION_UP -> {
                    mDownY = 0f
                    TLog.e(TAG, "CoordInnerListRecyView   ACTION_UP")
                }
                MotionEvent.ACTION_MOVE -> {
                    // A finger that has moved down more than 20 px returns true before super, so
                    // the list never sees the move. For example, a down at 100 and a move at 125
                    // gives 25, which is consumed, while upward or smaller moves still pass
                    // through.
                    if (ev.y - mDownY > 20) {
                        TLog.e(TAG, "CoordInnerListRecyView   ACTION_MOVE   ev.y - mDownY > 20")
                        return true
                    }
                }
                else -> {
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


}
