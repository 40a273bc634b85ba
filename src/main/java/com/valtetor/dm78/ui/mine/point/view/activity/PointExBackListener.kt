/*
 * A singleton click listener that calls AppActivityManager's no-argument finishActivity, used as a
 * back button.
 */
package com.valtetor.dm78.ui.mine.point.view.activity

import android.view.View
import com.valtetor.dm78.utils.AppActivityManager

internal object PointExBackListener : View.OnClickListener{
    override fun onClick(view: View?) {
        AppActivityManager.getAppManager().finishActivity()
    }
}
