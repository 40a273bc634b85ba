/*
 * Bottom dialog that asks whether to unbind. Confirm reports true to mListener, while cancel
 * reports false and then dismisses the dialog itself.
 */
package com.valtetor.dm78.widgets

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BottomDialogFragment

class UnBindWeChatConfirmDlgFragment : BottomDialogFragment() {

    /**
     * Optional; with no listener set, the buttons do nothing beyond cancel's dismissal.
     */
    var mListener:((Boolean) -> Unit)? = null

    override fun getLayout(): Int = R.layout.frag_unbind_wechat_dlg

    override fun initView() {
        mContentView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            mListener?.invoke(true)
        }
        mContentView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            mListener?.invoke(false)
            dismissAllowingStateLoss()
        }
    }


}
