/*
 * Stateless shared click handler that calls ThirdLoginUtils.loginByWeixinRaw on every tap and
 * ignores the view.
 */
package com.valtetor.dm78.ui.mine.setting.test

import android.view.View
import com.valtetor.dm78.utils.login.ThirdLoginUtils

internal object ThirdLoginClickListener : View.OnClickListener {
  override fun onClick(v: View?) {
    ThirdLoginUtils.loginByWeixinRaw()
  }
}
