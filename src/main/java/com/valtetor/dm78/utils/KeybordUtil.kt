package com.valtetor.dm78.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 软键盘的打开和关闭
 */
object KeybordUtil {

    /** 关闭 editText 所在窗口的软键盘 */
    fun closeKeybordByEt(editText: EditText?) {
        if (editText == null) return
        inputMethodManager(editText.context).hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /** 关闭 activity 的软键盘：用有焦点的 view，没有时用 decorView */
    fun closeKeybord(activity: Activity) {
        val view: View = activity.currentFocus ?: activity.window.decorView
        inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** editText 获得焦点并弹出软键盘 */
    fun showSoftInput(context: Context, editText: EditText?) {
        if (editText == null) return
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        inputMethodManager(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun inputMethodManager(context: Context): InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
