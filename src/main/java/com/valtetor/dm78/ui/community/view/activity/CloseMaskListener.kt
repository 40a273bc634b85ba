package com.valtetor.dm78.ui.community.view.activity

import android.view.View
import com.valtetor.dm78.utils.AppActivityManager

/**
 * Stateless, so one shared instance can serve every view.
 */
internal object CloseMaskListener : View.OnClickListener {
    override fun onClick(view: View) {
        // Ignores which view was clicked.
        AppActivityManager.getAppManager().finishActivity()
    }
}
