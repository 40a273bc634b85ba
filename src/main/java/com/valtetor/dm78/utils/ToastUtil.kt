/*
 * Shows a short toast through the ToastUtils library, then, when Build.MANUFACTURER matches the
 * checked name ignoring case, hides the soft keyboard if the focused view of the current activity
 * is a password field.
 */
package com.valtetor.dm78.utils

import android.app.Activity
import android.os.Build
import android.text.InputType
import android.view.View
import android.widget.EditText

import com.hjq.toast.ToastUtils

object ToastUtil{

    @JvmStatic
    fun showShortToast(text: CharSequence?){
        ToastUtils.show(text)
        //华为机型上，密码输入框获得焦点时隐藏软键盘
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
            val curActivity :Activity = AppActivityManager.getAppManager().getCurrentActivity()
            //隐藏软键盘
            val view : View? = curActivity.window.decorView.findFocus()
            if (view is EditText) {
                val edittext = view
                // Only these two exact input types match; a password field with extra flags is not
                // caught.
                if (edittext.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) || edittext.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    SystemUtils.hideSoftInput(edittext)
                }
            }
        }
    }

}
