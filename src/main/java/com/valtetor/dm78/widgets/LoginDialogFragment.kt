/*
 * Shows a bottom dialog with eight security-question rows. Tapping a row records its index from 0
 * to 7, passes the row's text and that index to the registered listener, and closes the dialog.
 * The listener must be set through setOnCommunityItemSelectListener before a tap for anything to
 * be reported. Tapping the view with id fl_pop_report only closes the dialog.
 */
package com.valtetor.dm78.widgets

import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BottomDialogFragment as BaseDialog

class LoginDialogFragment : BaseDialog(), View.OnClickListener {

    /**
     * Optional. While it is null, a tap still closes the dialog but nothing is reported.
     */
    private var mOnCommunityItemSelectListener: OnSecurityItemSelectListener? = null

    /**
     * Kept between taps and starts at 0. An id that onClick does not match leaves the last value
     * in place.
     */
    private var mQuestionId = 0
    override fun getLayout(): Int = R.layout.login_security_pop

    override fun initView() {
        mContentView.findViewById<View>(R.id.tv_login_pop_security0).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security1).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security2).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security3).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security4).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security5).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security6).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_login_pop_security7).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.fl_pop_report).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Maps the tapped row to its index, so tv_login_pop_security3 gives 3. It then reports the
     * result and dismisses the dialog, in that order.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_login_pop_security0 -> mQuestionId = 0
            R.id.tv_login_pop_security1 -> mQuestionId = 1
            R.id.tv_login_pop_security2 -> mQuestionId = 2
            R.id.tv_login_pop_security3 -> mQuestionId = 3
            R.id.tv_login_pop_security4 -> mQuestionId = 4
            R.id.tv_login_pop_security5 -> mQuestionId = 5
            R.id.tv_login_pop_security6 -> mQuestionId = 6
            R.id.tv_login_pop_security7 -> mQuestionId = 7
            R.id.tv_cancel_pop -> mQuestionId = 0
            else -> {
            }
        }
        mOnCommunityItemSelectListener?.let {
            // The tapped view is cast to TextView so that its visible label can be passed along
            // with the index.
            val text = (v as TextView).text.toString()
            it.onCommunityItemSelected(text, mQuestionId)
        }
        dismissAllowingStateLoss()
    }

    interface OnSecurityItemSelectListener {
        fun onCommunityItemSelected(text: String, questionId: Int)
    }

    fun setOnCommunityItemSelectListener(onCommunityItemSelectListener: OnSecurityItemSelectListener) {
        mOnCommunityItemSelectListener = onCommunityItemSelectListener
    }
}
