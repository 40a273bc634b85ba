/*
 * Shows a real-name verification reminder using the same layout as the member prompt, with
 * hard-coded title, message and button texts. Back presses and outside touches are disabled, so
 * the two buttons are the only way out. Cancel dismisses the dialog and calls AppActivityManager's
 * killProcess, while commit dismisses it and opens the verification screen through DIntent. No
 * callbacks are exposed to the caller.
 */
package com.valtetor.dm78.widgets.dlgfragment

import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent

/**
 * 实名认证提醒弹框
 */
class RealNameTipDialogFragment : BaseDialogFragment() {

    override fun getCanceledOnTouchOutside() = false

    override fun statusBarColor() = R.color.half_transparent

    override fun getWindowBgColor(): Int? = R.color.half_transparent

    override fun getCanceledOnBack() = false

    override fun getLayout() = R.layout.real_name_tip_layout

    override fun initView() {
        val tvCancelView = mContentView.findViewById<TextView>(R.id.tv_cancel)
        val tvCommit = mContentView.findViewById<TextView>(R.id.tv_commit)
        val tvMessage = mContentView.findViewById<TextView>(R.id.tv_message)
        val tvTitle = mContentView.findViewById<TextView>(R.id.tv_user_agree_title)

        tvTitle.text = "认证提醒"
        tvMessage.text = "检测到您的账号尚未完成实名认证，根据国家规定和平台政策，您需要先完成认证才能使用APP。"
        tvCancelView.text = "暂不认证（功能受限）"
        tvCommit.text = "立即认证（推荐）"

        // The dialog is dismissed before killProcess is called, and the caller is not notified.
        tvCancelView.setOnClickListener {
            dismissAllowingStateLoss()
            AppActivityManager.getAppManager().killProcess()
        }
        tvCommit.setOnClickListener {
            dismissAllowingStateLoss()
            // Uses the clicked view's context, not a context supplied by the caller.
            DIntent.showRealNameActi(it.context)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
