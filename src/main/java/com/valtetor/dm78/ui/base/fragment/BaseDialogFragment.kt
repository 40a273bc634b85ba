package com.valtetor.dm78.ui.base.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.valtetor.dm78.base.dialog.BottomDialogFragment

/**
 * BottomDialogFragment whose back key closes it only when getCanceledOnBack() is true.
 */
abstract class BaseDialogFragment : BottomDialogFragment() {

    /**
     * 返回键是否关闭弹窗
     */
    open fun getCanceledOnBack(): Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A consumed back key never reaches the dialog, so it stays open.
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !getCanceledOnBack()
        }
        return dialog
    }

    override fun showDialogFragment(activity: AppCompatActivity?): BaseDialogFragment {
        super.showDialogFragment(activity)
        return this
    }
}
