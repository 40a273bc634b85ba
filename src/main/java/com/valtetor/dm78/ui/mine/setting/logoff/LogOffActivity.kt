/*
 * A static page that explains account log-off. It reuses the shared title bar: it sets the title,
 * hides the share icon and wires the back icon to close the page.
 */
package com.valtetor.dm78.ui.mine.setting.logoff

import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.widgets.SkinRevertImageView

class LogOffActivity : BaseLoadingActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_log_off
    }

    override fun initViews() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.log_off_account)
        val ivShare = findViewById<SkinRevertImageView>(R.id.iv_share)
        ivShare.visibility = View.INVISIBLE
        val tvMsg = findViewById<TextView>(R.id.tv_msg)
        tvMsg.text = getString(R.string.log_off_account_str)
        val ivBack = findViewById<SkinRevertImageView>(R.id.iv_back)
        ivBack.setOnClickListener(LogOffBackClickListener)
    }

    /**
     * A singleton with no reference to the activity, so every instance shares it. It calls the
     * no-argument finishActivity(), so AppActivityManager, not this listener, decides which
     * activity closes.
     */
    object LogOffBackClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }

}
