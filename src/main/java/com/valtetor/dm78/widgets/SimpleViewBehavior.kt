/*
 * Makes a CoordinatorBehaviorView track one sibling view whose id is read from the layout
 * attributes. CoordinatorLayout asks layoutDependsOn about each sibling, then calls
 * onDependentViewChanged whenever the matched sibling changes, passing its current y to the
 * child's listener.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.valtetor.dm78.R

class SimpleViewBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<CoordinatorBehaviorView>(context, attrs) {
    private var mDependViewId = 0;
    init {
        context.obtainStyledAttributes(attrs,R.styleable.SimpleViewBehavior).apply {
            // Index 0 is the first attribute of the styleable; if it is absent, the id stays 0.
            mDependViewId = this.getResourceId(0,mDependViewId)
            recycle()
        }

    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: CoordinatorBehaviorView, dependency: View): Boolean {
        return dependency.id == mDependViewId
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: CoordinatorBehaviorView, dependency: View): Boolean {
        child.mOnDependentViewScrollChangeListener?.onDependentViewChanged(dependency.y)
        // Returning true tells CoordinatorLayout that the child was affected by this change.
        return true
    }
}
