package com.dm78.takephoto.util

import com.dm78.takephoto.constant.TConstant

/**
 * Set while a multiple pick runs in the in-app album grid, whose result carries the picked images
 * in the "images" extra; cleared when that result has been handled.
 */
object ImagePickerFlag {
    @JvmField
    var fromImagePicker = false

    /** Clears the flag and the selection the picker screens shared. */
    @JvmStatic
    fun reset() {
        fromImagePicker = false
        TConstant.preselectedCount = 0
        TConstant.clearSelectUrls()
    }
}
