package com.valtetor.dm78.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * Tells when the soft keyboard opens or closes in an activity, from the height of the window's
 * visible part: the keyboard counts as shown while it covers more than a quarter of the root
 * view. Works for windows that resize or pan for the keyboard; each change is reported once.
 */
class KeyboardStateObserver private constructor(activity: Activity) {

    interface OnKeyboardVisibilityListener {
        fun onKeyboardShow()

        fun onKeyboardHide()
    }

    private val content: View = activity.findViewById<ViewGroup>(android.R.id.content)
        .let { root -> root?.getChildAt(0) ?: root ?: activity.window.decorView }
    private var listener: OnKeyboardVisibilityListener? = null
    private var usableHeightPrevious = 0
    private var keyboardShown = false

    init {
        content.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            onLayout()
        })
    }

    fun setKeyboardVisibilityListener(listener: OnKeyboardVisibilityListener?) {
        this.listener = listener
    }

    private fun onLayout() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow == usableHeightPrevious) {
            return
        }
        usableHeightPrevious = usableHeightNow
        val fullHeight = content.rootView.height
        val shown = fullHeight - usableHeightNow > fullHeight / 4
        if (shown != keyboardShown) {
            keyboardShown = shown
            if (shown) {
                listener?.onKeyboardShow()
            } else {
                listener?.onKeyboardHide()
            }
        }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        content.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }

    companion object {
        /** A new observer on the activity's content view; it lives as long as that view. */
        @JvmStatic
        fun getKeyboardStateObserver(activity: Activity): KeyboardStateObserver =
            KeyboardStateObserver(activity)
    }
}
