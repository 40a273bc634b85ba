package com.valtetor.dm78.keyboard

/**
 * Height of the window's visible frame measured while no soft keyboard is shown; 0 until the first
 * measure. KeyboardHeightListener takes the keyboard height as the difference to it.
 */
object KeyboardHeightStore {
    var savedHeight: Int = 0
}
