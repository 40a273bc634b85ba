/*
 * A plain FrameLayout that only carries a listener for a total vertical offset; because it is a
 * fun interface, the listener can be assigned as a Kotlin lambda.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Description CoordinatorLayout,的Behavior监听接口
 */
class CoordinatorBehaviorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnDependentViewScrollChangeListener {
        fun onDependentViewChanged(totalDy: Float)
    }

    var mOnDependentViewScrollChangeListener: OnDependentViewScrollChangeListener? = null

}
