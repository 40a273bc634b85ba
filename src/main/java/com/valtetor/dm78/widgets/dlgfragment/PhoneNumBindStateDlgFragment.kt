/*
 * Bottom dialog offering two choices, each reporting a PhoneNumBindStateType to
 * mOnImgVerCodeDlgSelectListener; neither click dismisses the dialog.
 */
package com.valtetor.dm78.widgets.dlgfragment

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BottomDialogFragment
import com.valtetor.dm78.bean.enum_.PhoneNumBindStateType

class PhoneNumBindStateDlgFragment: BottomDialogFragment()
{
    override fun getLayout(): Int {
        return R.layout.phone_num_bind_state_dlg_fragment
    }


    override fun initView() {
        mContentView.findViewById<View>(R.id.tv_bind_other_phone_num)?.setOnClickListener {
            mOnImgVerCodeDlgSelectListener?.invoke(PhoneNumBindStateType.BIND_OTHER_ACCOUNT)
        }

        mContentView.findViewById<View>(R.id.tv_back_login_account)?.setOnClickListener {
            mOnImgVerCodeDlgSelectListener?.invoke(PhoneNumBindStateType.BACK_LOGIN_ACCOUNT)
        }
    }


    /**
     * While this is null, both options do nothing.
     */
    var mOnImgVerCodeDlgSelectListener:((PhoneNumBindStateType) -> Unit)? = null
}
