/*
 * Base for full-width dialogs anchored to the bottom of the screen. onCreateDialog builds the
 * Dialog and inflates getLayout() into mContentView, which onCreateView returns, so initView in
 * onViewCreated can find views in it. Window styling is applied in onCreateDialog and again in
 * each onStart. Loading and error display go to a BaseActivity host, and onDestroy hides loading
 * and then calls mOnDismissListener. show is overridden to remove any previous instance before
 * adding, and state-loss errors are tolerated.
 */
package com.valtetor.dm78.base.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.ui.base.BaseLoadingActivity as BaseActivity
import com.valtetor.dm78.utils.ToastUtil

abstract class BottomDialogFragment : DialogFragment() {

    private val TAG = BottomDialogFragment::class.java.name

    /**
     * The flag is not read here; it exists so overrides can decide whether to do more than hide
     * the host's loading indicator.
     */
    open fun dismissLoading(b: Boolean? = true) {
        val act = activity
        if (act is BaseActivity) {
            act.dismissLoading()
        }
    }

    /**
     * Height of the visible display frame of the activity window, taken from its decor view.
     */
    private fun getContextRect(activity: Activity): Int {
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        return r.height()
    }

    protected open fun getCanceledOnTouchOutside(): Boolean = true

    /**
     * 获取布局
     */
    abstract fun getLayout(): Int

    /**
     * A non-null value is a drawable or color resource id used as the window background; null
     * gives a transparent background.
     */
    open fun getWindowBgColor(): Int? = null

    protected abstract fun initView()

    /**
     * Assigned only in onCreateDialog; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mContentView : View
    /**
     * Called from onDestroy, so it runs whenever the fragment is destroyed, not only when the user
     * closes the dialog.
     */
    var mOnDismissListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BottomDialog)
    }

    override fun onCreateDialog(savedInstanceState : Bundle?) : Dialog {
        // Throws if the dialog is created while the fragment has no activity.
        val tempContext = activity!!
        val dialog = Dialog(tempContext, R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) //不需要标题栏

        mContentView = View.inflate(context, getLayout(), null)
        // A tap on the root view that no child consumes dismisses the dialog; allowing state loss
        // lets this work after the host has saved state.
        mContentView.setOnClickListener {
            dismissAllowingStateLoss()
        }
        //点击非dialog区域，是否可dismiss 自定义
        dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside())
        setWindowStyle(dialog)
        return dialog
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
        return mContentView
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
        mOnDismissListener?.invoke()
    }

    fun onNetError(message: String?) {
        showError(message)
    }

    open fun onNetFailed(bean: CommonDataBean?) {
        showError(bean?.message)
    }

    override fun onStart() {
        super.onStart()
        // dialog!! relies on onCreateDialog having run, which DialogFragment does before onStart.
        setWindowStyle(dialog!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    protected fun setWindowStyle(dialog: Dialog) {
        val window = dialog.window
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // The width from the display metrics is later replaced, because the attributes below set
        // both width and height to MATCH_PARENT.
        window?.setLayout(metrics.widthPixels, window.attributes.height)
        if (null != getWindowBgColor()) {
            window?.setBackgroundDrawableResource(getWindowBgColor()!!)
        } else {
            window?.setBackgroundDrawable(ColorDrawable(0))
        }
        val attributes = window?.attributes
        attributes?.gravity = Gravity.BOTTOM
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        attributes?.dimAmount = 0f
        window?.attributes = attributes
        // The status bar color needs resources, so it is set only while attached, and only on API
        // 21 or later, where Window.statusBarColor exists.
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //如果需要的话，沉浸式bar设置
                window?.statusBarColor = resources.getColor(statusBarColor())
            }
        }
    }

    //覆写show方法
    override fun show(manager: FragmentManager, tag: String?) {
        // The first transaction removes this fragment if it was already added; the second adds it
        // under the tag and commits allowing state loss. Any exception is printed instead of
        // thrown.
        try {
            val transaction = manager?.beginTransaction()
            transaction?.remove(this)
            transaction?.commit()
            val transaction2 = manager?.beginTransaction()
            if (transaction2 != null) {
                transaction2.add(this, tag)
            }
            if (transaction2 != null) {
                transaction2.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The tag is "frag_dlg" plus the runtime class name; a null activity shows nothing, and this
     * is returned for chaining.
     */
    open fun showDialogFragment(activity: AppCompatActivity?) : BottomDialogFragment {
        activity?.supportFragmentManager?.let { fragmentManager ->
            this.show(fragmentManager, "frag_dlg" + javaClass.simpleName)
        }
        return this
    }

    open fun showDialogFragment(activity: FragmentActivity?) : BottomDialogFragment {
        activity?.supportFragmentManager?.let { fragmentManager ->
            this.show(fragmentManager, "frag_dlg" + javaClass.simpleName)
        }
        return this
    }

    /**
     * A null message skips the toast but still hides loading.
     */
    fun showError(message: String?) {
        dismissLoading()
        if (message != null) {
            ToastUtil.showShortToast(message)
        }
    }

    open fun showLoading() {
        val act = activity
        if (act is BaseActivity) {
            act.showLoading()
        }
    }

    /**
     * Color resource id applied to the window's status bar in setWindowStyle.
     */
    open fun statusBarColor() = R.color.transparent
}
