/*
 * Shows the exchange rules passed in through the Constants.JUMP_RULE intent extra, under a title
 * and a back button.
 */
package com.valtetor.dm78.ui.mine.point.view.activity

import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.Constants
import kotlinx.android.synthetic.main.activity_point_ex_regular.*

class PointExRegularActivity : BaseLoadingActivity() {
    override fun getLayoutId(): Int = R.layout.activity_point_ex_regular



    override fun initViews() {
        iv_back.setOnClickListener(PointExRegularBackListener)
        tv_title.text = getString(R.string.point_ex_regular)
        // getStringExtra returns null when the extra is missing, which leaves the text empty.
        tv_regular_msg.text = intent.getStringExtra(Constants.JUMP_RULE)
    }
}
