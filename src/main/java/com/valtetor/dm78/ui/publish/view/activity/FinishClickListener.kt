/*
 * Singleton click listener that calls the shared AppActivityManager's finishActivity on every
 * click of a view it is attached to.
 */
package com.valtetor.dm78.ui.publish.view.activity

import android.view.View
import com.valtetor.dm78.utils.AppActivityManager

/**
 * 关闭当前Activity
 */
internal object FinishClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AppActivityManager.getAppManager().finishActivity()
    }
}
