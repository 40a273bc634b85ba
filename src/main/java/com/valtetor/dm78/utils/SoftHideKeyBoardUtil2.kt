/*
 * Shifts a container view by an offset (upward by default) while a listed child view has focus and
 * the soft keyboard is shown, and moves it back otherwise. assistActivity wires up the triggers:
 * focus listeners on the listed children and the keyboard-show callback call goUp, while the
 * global-layout listener and the keyboard-hide callback call reset. mIsMoveUp is shared by all of
 * them, so the shift happens once and only reset clears it.
 */
package com.valtetor.dm78.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

class SoftHideKeyBoardUtil2 {

    private val TAG = SoftHideKeyBoardUtil2::class.java.name

    /**
     * Set before each goUp and cleared in reset. goUp adds to the current y, so without this gate
     * a focus change followed by a keyboard-show would shift the container twice.
     */
    private var mIsMoveUp: Boolean = false

    /**
     * 影响弹上去的距离（自己根据需求设置）
     */
    private var mUpDistance = -140f

    private fun getCurFocusViewId(activity: Activity?): Int? {
        return activity?.window?.decorView?.findFocus()?.id
    }

    fun assistActivity(activity: Activity, containerView: ViewGroup, moveUpIdsList: ArrayList<Int>, upDistance: Float? = null) {
        if (upDistance != null) {
            mUpDistance = upDistance
        }
        moveUpIdsList.forEach {
            val view = containerView.findViewById<View>(it)
            view?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus && !mIsMoveUp) {
                    mIsMoveUp = true
                    TLog.d(TAG, "assistActivity for 循环 goUp() mIsMoveUp= $mIsMoveUp")
                    goUp(activity, containerView, mUpDistance)
                }
            }
        }

        containerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (activity != null && !activity.isDestroyed && activity.window != null) {
                    val id = getCurFocusViewId(activity)
                    // With no focused view the id is null, which the list never contains, so
                    // losing focus also triggers a reset.
                    if (!moveUpIdsList.contains(id)) {
                        TLog.d(TAG, "GlobalLayoutListener reset()")
                        reset(containerView)
                    }
                }

            }
        })

        KeyboardStateObserver.getKeyboardStateObserver(activity).setKeyboardVisibilityListener(object : KeyboardStateObserver.OnKeyboardVisibilityListener {
            override fun onKeyboardShow() {
                // Covers a listed field that already had focus before the keyboard opened, when no
                // focus change fires.
                val id = getCurFocusViewId(activity)
                if (moveUpIdsList.contains(id) && !mIsMoveUp) {
                    mIsMoveUp = true
                    TLog.d(TAG, "onKeyboardShow goUp() mIsMoveUp= $mIsMoveUp")
                    goUp(activity, containerView, mUpDistance)
                }
            }

            override fun onKeyboardHide() {
                TLog.d(TAG, "GlobalLayoutListener onKeyboardHide()")
                reset(containerView)
            }
        })

    }

    private fun goUp(activity: Activity, containerView: ViewGroup, upDistance: Float) {
        // y grows downward, so the default -140 (after dip2px) lowers y and lifts the view. The
        // shift is added to the current y rather than replacing it, and reset later puts y at 0.
        containerView.y = containerView.y + DensityUtil.dip2px(activity, upDistance)

        TLog.d(TAG, "goUp containerView.y = ${containerView.y}")
    }

    private fun reset(containerView: ViewGroup) {
        containerView.y = 0F
        mIsMoveUp = false
        TLog.d(TAG, "reset containerView.y = ${containerView.y}")
    }

}
