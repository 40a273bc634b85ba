/*
 * Shows a message in a fragment dialog with no title, no dimming and a transparent window, and the
 * dialog closes when the content or the area outside it is tapped. Callers build it with a
 * Context, set the text with setReminder, then call show(). show() unwraps the Context to an
 * AppCompatActivity and adds the fragment through its supportFragmentManager. The message must be
 * set before onCreateView runs, because it is read only there, and an empty or null message hides
 * the text view.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.TLog

/**
 * 显示提示信息的对话框
 */
class ReminderDialog() : DialogFragment() {
    var mReminderMsg: String? = null
    // The screen the callers build it with; show() opens the dialog over that screen.
    private var hostContext: Context? = null

    /**
     * hostContext is not saved in the fragment arguments, so a dialog the framework recreates
     * through the empty constructor has no host Context.
     */
    constructor(context: Context?) : this() {
        hostContext = context
    }

    fun setReminder(msg: String?) {
        mReminderMsg = msg
    }

    fun show(): ReminderDialog {
        var ctx = hostContext
        // Walks ContextWrapper.baseContext until it reaches an AppCompatActivity; if the chain
        // ends elsewhere or hostContext is null, the safe cast gives null and nothing is shown.
        while (ctx is ContextWrapper && ctx !is AppCompatActivity) ctx = ctx.baseContext
        return show(ctx as? AppCompatActivity)
    }
    private val TAG = ReminderDialog::class.java.simpleName
    override fun dismiss() {
        // Dismissing only while a dialog is up avoids acting on a fragment that was never shown,
        // and allowing state loss lets this run after onSaveInstanceState.
        if (isShowing()) {
            dismissAllowingStateLoss()
        }

    }

    fun isShowing(): Boolean {
        var isShowing = false
        if (dialog != null) {
            isShowing = dialog != null && dialog!!.isShowing
        }

        TLog.d(TAG, "isShowing() dialog = $dialog  dialog?.isShowing = ${dialog?.isShowing }")
        return isShowing
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val v = View.inflate(context, R.layout.wait_dialog, null)
        // The inflated layout is the whole visible content, so a tap anywhere on it closes the
        // dialog.
        v.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // If the layout has no TextView with this id, the message is skipped.
        val reminderTv = v.findViewById<View>(R.id.dialog_msg) as? TextView
        if (reminderTv != null) {
            if (TextUtils.isEmpty(mReminderMsg)) {
                reminderTv.visibility = View.GONE
            } else {
                reminderTv.visibility = View.VISIBLE
                reminderTv.text = mReminderMsg
            }
        }
        return v
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        val window = dialog?.window
        if (window != null) {
            val lp = dialog?.window?.attributes
            // Zero dim together with clearing FLAG_DIM_BEHIND below leaves the screen behind fully
            // visible.
            lp?.dimAmount = 0.0f
            window.attributes = lp
        }
        // A fully transparent background removes the default dialog frame, so only the inflated
        // layout shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    fun show(activity: AppCompatActivity?): ReminderDialog {
        if (null == activity) return this

        // Prevents adding a second copy while the dialog is already up.
        if (!isShowing()) {
            val fragmentManager = activity.supportFragmentManager
            show(fragmentManager, TAG)
        }
        return this
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // The first transaction removes this fragment in case it is still attached, and the
            // second adds it fresh with commitAllowingStateLoss; any exception, such as plain
            // commit() failing after state is saved, is printed and the dialog is not shown.
            val ft = manager.beginTransaction()
            ft.remove(this)
            ft.commit()

            val ft2 = manager.beginTransaction()
            ft2.add(this, tag)
            ft2.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
