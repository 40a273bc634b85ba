/*
 * Shows a bottom dialog with two gender options. Tapping one stores 1 or 2, sends the tapped
 * view's trimmed label and that code to the registered listener, and closes the dialog. Tapping
 * the outer frame or cancel just closes it, and the listener is not called.
 */
package com.valtetor.dm78.widgets

import android.view.View
import android.widget.TextView

import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BottomDialogFragment as BaseDialog

class SelectGenderDialogFragment : BaseDialog(), View.OnClickListener {

    override fun getLayout(): Int = R.layout.gender_popview

    override fun initView() {
        mContentView.findViewById<View>(R.id.tv_man).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_woman).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.fl_pop_report).setOnClickListener(this)
        mContentView.findViewById<TextView>(R.id.tv_cancel_pop).setOnClickListener(this)
    }

    /**
     * Stays 0 until a gender view is tapped: tv_man sets 1 and tv_woman sets 2. It is never reset,
     * so it keeps the last choice.
     */
    private var mGenderPos = 0

    override fun onClick(view: View) {
        var text : String
        when(view.id){
            R.id.tv_man -> {
                mGenderPos = 1
            }
            R.id.tv_woman -> {
                mGenderPos = 2
            }
            // These ids return early, so they never reach the TextView cast or the listener below.
            R.id.fl_pop_report,R.id.tv_login_pop_security0,R.id.tv_cancel_pop -> {
                dismiss()
                return
            }
        }
        // The label comes from the tapped view itself, so the listener gets the text as displayed,
        // such as the text of tv_man along with 1.
        text = (view as TextView).text.toString().trim()
        mOnGenderItemSelectListener?.onGenderItemSelected(text, mGenderPos)
        dismiss()
    }

    interface OnGenderItemSelectListener{
        fun onGenderItemSelected(text: String, position: Int);
    }

    //外部处理item点击事件的监听接口
    private var mOnGenderItemSelectListener: OnGenderItemSelectListener? = null

    /**
     * Returns this, so the call can be chained right after the dialog is created.
     */
    fun setOnGenderItemSelectListener(onGenderItemSelectListener:OnGenderItemSelectListener):SelectGenderDialogFragment{
        mOnGenderItemSelectListener = onGenderItemSelectListener
        return this
    }

}
