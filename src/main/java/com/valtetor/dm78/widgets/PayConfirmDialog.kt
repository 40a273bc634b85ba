package com.valtetor.dm78.widgets

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment

/**
 * Runs payLis when the confirm button is tapped, then closes; the close icon only dismisses.
 * Rebuilt by the system (rotation, process restore) it has no payLis, so confirm only closes it.
 */
class PayConfirmDialog() : BaseDialogFragment() {
    private var payLis: (() -> Unit)? = null

    constructor(payLis: () -> Unit) : this() {
        this.payLis = payLis
    }

    override fun getLayout(): Int = R.layout.layout_pay_confirm

    override fun initView() {
        mContentView.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        mContentView.findViewById<View>(R.id.confirm_button).setOnClickListener {
            // The callback runs before dismissal, while the dialog is still attached.
            payLis?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
