/*
 * Shows a real-name verification prompt for members, with its title, message and button texts
 * taken from string resources. Back presses and outside touches are both disabled, so only the two
 * buttons close the dialog. Each button dismisses the dialog first and then runs its optional
 * lambda, which the chained setters store.
 */
package com.valtetor.dm78.widgets.dlgfragment

import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment

/**
 * 会员实名认证提示弹框
 */
class RealNameForVipDialogFragment : BaseDialogFragment() {

    /**
     * Stays null until setOnCancel is called; in that case a cancel click only dismisses the
     * dialog.
     */
    private var mOnCancel: (() -> Unit)? = null
    private var mOnConfirm: (() -> Unit)? = null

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

        // The texts are fixed resources, and no setter exists to change them.
        tvTitle.text = getString(R.string.real_name_for_vip_title)
        tvMessage.text = getString(R.string.real_name_for_vip_message)
        tvCancelView.text = getString(R.string.real_name_for_vip_cancel)
        tvCommit.text = getString(R.string.real_name_for_vip_confirm)

        // Dismissal comes before the callback, matching the order used in CommonDialogFragment.
        tvCancelView.setOnClickListener {
            dismissAllowingStateLoss()
            this.mOnCancel?.invoke()
        }
        tvCommit.setOnClickListener {
            dismissAllowingStateLoss()
            mOnConfirm?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 点击取消的回调
     */
    fun setOnCancel(block: () -> Unit): RealNameForVipDialogFragment {
        this.mOnCancel = block
        return this
    }

    /**
     * Replaces any earlier block, so only the most recently set confirm lambda runs.
     */
    fun setOnConfirm(block: () -> Unit): RealNameForVipDialogFragment {
        this.mOnConfirm = block
        return this
    }
}
