/*
 * Shows the text read from the crash file path in Constants and lets the user copy that same text
 * to the clipboard, with a toast. The file is read once in initViews, and the copy listener reuses
 * that captured string instead of reading the file again.
 */
package com.valtetor.dm78.ui.mine.setting.about.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.FileUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil

class CrashInfoActivity : BaseActivity() {

    override fun getLayoutRes(): Int {

        return R.layout.activity_crash_info
    }

    override fun initViews() {

        // Read only here, so if the file changes while the screen is open, both the display and
        // the copy keep the old text.
        val crashContent = FileUtils.readTextFromFile(Constants.CRASH_FILE_ABS_PATH)

        findViewById<TextView>(R.id.tv_content).text = crashContent
        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.crash_log)
        findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_return).setOnClickListener(CrashInfoActivity.CrashCloseListener.instance)
        findViewById<TextView>(R.id.tv_copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SystemUtils.copyToKeyBoard(this@CrashInfoActivity, crashContent)
                ToastUtil.showShortToast("成功复制")
            }
        })

    }

    /**
     * Nested, not inner, so the one shared instance holds no reference to any activity.
     */
    class CrashCloseListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }

        companion object {
            val instance: CrashCloseListener = CrashCloseListener()
        }
    }
}
