package com.valtetor.dm78.common.util

import android.widget.CompoundButton

/**
 * Told when a settings row's switch is flipped; type tells which setting the row stands for.
 */
interface OnSwitchChangeListener {
    fun onSwitchChanged(buttonView: CompoundButton, isSwitchOn: Boolean, type: Int)
}
