/*
 * Two callbacks that CommonDialogFragment calls after dismissing itself from a button.
 */
package com.valtetor.dm78.widgets.dlgfragment

/**
 * 通用对话框点击回调
 */
interface CommonDialogButtonCLickListener {
    fun commitOnclick()
    fun cancelOnclick()
}
