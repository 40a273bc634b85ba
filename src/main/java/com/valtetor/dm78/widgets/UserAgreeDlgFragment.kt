/*
 * Bottom dialog that shows the user agreement text and asks the user to agree or not. Each button
 * closes the dialog first and then notifies the listener registered through
 * setOnUserAgreeSpanClickListener.
 */
package com.valtetor.dm78.widgets

import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BottomDialogFragment
import com.valtetor.dm78.core.AccountManager

class UserAgreeDlgFragment : BottomDialogFragment() {

    var mListener: OnUserAgreeSpanClickListener? = null

    override fun getLayout(): Int = R.layout.user_agree_dlg_layout

    override fun statusBarColor(): Int = R.color.half_transparent

    /**
     * Tapping outside does not cancel the dialog, so the user has to choose one of the buttons.
     */
    override fun getCanceledOnTouchOutside(): Boolean = false

    override fun getWindowBgColor(): Int? = R.color.half_transparent

    override fun initView() {
        with(mContentView.findViewById<TextView>(R.id.first_part)) {
            // LinkMovementMethod lets clickable spans inside the agreement text react to taps, and
            // the transparent highlight colour hides the tap highlight.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = this@UserAgreeDlgFragment.resources.getColor(android.R.color.transparent)
            // If the fragment has no context yet, the text is set to null.
            text = this@UserAgreeDlgFragment.context?.let { AccountManager.getUserAgreementText(it) }
        }
        mContentView.findViewById<TextView>(R.id.tv_dont_agree).setOnClickListener {
            dismissAllowingStateLoss()
            mListener?.onDontAgreeSpanClick()
        }
        mContentView.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dismissAllowingStateLoss()
            mListener?.onAgreeSpanClick()
        }
    }

    /**
     * Returns this so the listener can be attached while the dialog is being built.
     */
    fun setOnUserAgreeSpanClickListener(listener: OnUserAgreeSpanClickListener): UserAgreeDlgFragment {
        mListener = listener
        return this
    }

    interface OnUserAgreeSpanClickListener {
        fun onDontAgreeSpanClick()
        fun onAgreeSpanClick()
    }

}
