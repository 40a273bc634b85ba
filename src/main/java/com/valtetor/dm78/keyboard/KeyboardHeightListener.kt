/*
 * Estimates the soft keyboard height from layout passes. The first visible-frame height seen
 * becomes a shared baseline in KeyboardHeightStore. Any later height that differs gives baseline
 * minus current, which is saved to the account and passed to the callback. The activity is held
 * weakly so the listener does not keep it alive.
 */
package com.valtetor.dm78.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.utils.TLog
import java.lang.ref.WeakReference

/**
 * 软键盘显示观察者
 */
class KeyboardHeightListener(activity: Activity
                             , private val heightCallback:Function1<Int, Unit>?) : ViewTreeObserver.OnGlobalLayoutListener {
    private val activityRef = WeakReference<Activity>(activity)
    override fun onGlobalLayout() {
        val r = Rect()
        activityRef.get()?.let {
            it.window?.decorView?.getWindowVisibleDisplayFrame(r)
            val heightDiff: Int = r.height()
            if(KeyboardHeightStore.savedHeight==0) {
                KeyboardHeightStore.savedHeight = heightDiff
            }else {
                if(KeyboardHeightStore.savedHeight != heightDiff) {
                    // For example, a baseline of 2000 and a visible height of 1200 give 800. When
                    // the keyboard closes, the height is back at 2000 and nothing is reported.
                    val softKeyboardHeight = KeyboardHeightStore.savedHeight - heightDiff
                    TLog.d("TAG","SoftKeyboard height = $softKeyboardHeight")
                    //保存键盘高度
                    AccountManager.getInstance()?.setKeyboardHeight(softKeyboardHeight)
                    heightCallback?.invoke(softKeyboardHeight)
                }
            }
        }
    }
}
