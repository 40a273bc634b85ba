/*
 * Stateless shared click handler that ignores the clicked view and calls AppActivityManager's
 * no-argument finishActivity.
 */
package com.valtetor.dm78.ui.mine.setting.test

import android.view.View
import com.valtetor.dm78.utils.AppActivityManager

internal object FinishClickListener : View.OnClickListener {
  override fun onClick(v: View?) {
    AppActivityManager.getAppManager().finishActivity()
  }
}
