/*
 * Shows one FragmentCommunityTab2 on its own, placed by FragmentUtils into the fl_content
 * container of the layout_fl_fragment layout.
 */
package com.valtetor.dm78.ui.mine.setting.test

import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.ui.community.view.fragment.FragmentCommunityTab2
import com.valtetor.dm78.utils.FragmentUtils

class TestFragmentActivity : BaseLoadingActivity() {
  override fun getLayoutId(): Int {
    return R.layout.layout_fl_fragment
  }

  override fun initViews() {
    FragmentUtils.initFragment(
        supportFragmentManager, R.id.fl_content,
        FragmentCommunityTab2()
        )
  }
}
