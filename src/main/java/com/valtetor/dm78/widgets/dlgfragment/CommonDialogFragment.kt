/*
 * Shows a reusable two-button confirmation dialog. Builder-style setters store the title, message,
 * button texts, back behaviour, background colour, cancel-button visibility and listener in
 * fields, and each setter returns the same instance for chaining. initView copies those fields
 * onto the layout's views, so setters called after the view is built do not change what is shown.
 * Each button click first dismisses the dialog, allowing state loss, and then calls the matching
 * listener method. showDialogFragment adds the dialog to the activity's fragment manager under a
 * tag built from the class name.
 */
package com.valtetor.dm78.widgets.dlgfragment

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment
import com.valtetor.dm78.listutil.visible

class CommonDialogFragment : BaseDialogFragment() {
    private var mCancelText: String? = null
    private var mCommitText: String? = null
    private var mDialogTitle: String? = null
    private var mMessage: String? = null
    private var mListener: CommonDialogButtonCLickListener? = null
    /**
     * Reported through getCanceledOnBack and defaults to true; setCancelOnBack(false) turns this
     * off.
     */
    private var cancelOnBack: Boolean = true   //默认可以取消
    /**
     * Colour resource id that initView resolves and paints on the content view, not on the window.
     */
    private var backgroundColorRes: Int = R.color.half_transparent  //默认半透明背景
    private var showCancelBtn = true  //是否显示取消按钮

    /**
     * Touches outside the dialog never cancel it, whatever the other settings are.
     */
    override fun getCanceledOnTouchOutside() = false

    override fun statusBarColor() = R.color.half_transparent

    override fun getWindowBgColor(): Int? = R.color.half_transparent

    override fun getCanceledOnBack() = cancelOnBack

    override fun getLayout() = R.layout.dialog_fragment_common

    override fun initView() {
        val tvCancelView = mContentView.findViewById<TextView>(R.id.tv_cancel)
        val tvCommit = mContentView.findViewById<TextView>(R.id.tv_commit)
        val tvMessage = mContentView.findViewById<TextView>(R.id.tv_message)
        val tvTitle = mContentView.findViewById<TextView>(R.id.tv_user_agree_title)

        //设置背景颜色
        mContentView.setBackgroundColor(resources.getColor(backgroundColorRes))

        // A null field leaves the layout's own default text in place instead of clearing it.
        mDialogTitle?.let {
            tvTitle?.let { it1 -> it1.text = it }
        }
        mCancelText?.let { tvCancelView?.let { it1 -> it1.text = it } }
        mCommitText?.let { tvCommit?.let { it1 -> it1.text = it } }
        mMessage?.let { tvMessage?.let { it1 -> it1.text = it } }
        // The dialog is dismissed before the callback runs; with no listener set, a click only
        // closes the dialog.
        tvCancelView.setOnClickListener {
            dismissAllowingStateLoss()
            this.mListener?.cancelOnclick()
        }
        // Hides only the cancel button; back-press handling still follows cancelOnBack.
        tvCancelView.visible(showCancelBtn)
        tvCommit.setOnClickListener {
            dismissAllowingStateLoss()
            mListener?.commitOnclick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Does nothing when the activity or its fragment manager is null, yet still returns this. The
     * tag is "frag_dlg" plus the simple class name, for example "frag_dlgCommonDialogFragment".
     */
    override fun showDialogFragment(activity: AppCompatActivity?): BaseDialogFragment {
        activity?.supportFragmentManager?.let {
            this.show(it, "frag_dlg${CommonDialogFragment::class.java.simpleName}")
        }
        return this
    }

    fun setDialogTitleText(title: String): CommonDialogFragment {
        this.mDialogTitle = title
        return this
    }

    fun setCancelText(cancelText: String): CommonDialogFragment {
        this.mCancelText = cancelText
        return this
    }

    fun setCommitText(commitText: String): CommonDialogFragment {
        this.mCommitText = commitText
        return this
    }

    fun setMessage(message: String): CommonDialogFragment {
        this.mMessage = message
        return this
    }

    fun setCancelOnBack(back: Boolean): CommonDialogFragment {
        this.cancelOnBack = back
        return this
    }

    fun setBackgroundColorRes(colorRes: Int): CommonDialogFragment {
        this.backgroundColorRes = colorRes
        return this
    }

    fun setOnCommonDialogButtonCLickListener(listener: CommonDialogButtonCLickListener): CommonDialogFragment {
        this.mListener = listener
        return this
    }

    fun setShowCancelBtn(show: Boolean): CommonDialogFragment {
        this.showCancelBtn = show
        return this
    }

}
