/*
 * A grid layout manager that scrolls only when asked; each scroll check needs both the flag and
 * the base manager's own answer.
 */
package com.valtetor.dm78.utils.layoutmanager

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class NoScrollGridLayoutManager constructor(
        context: Context?, spanCount: Int, orientation: Int = VERTICAL, reverseLayout: Boolean = false)
    : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    /**
     * Starts false, so a new instance never scrolls until a caller sets this to true.
     */
    var isScrollEnabled = false

    override fun canScrollHorizontally(): Boolean {
        return isScrollEnabled && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return isScrollEnabled && super.canScrollVertically()
    }
}
