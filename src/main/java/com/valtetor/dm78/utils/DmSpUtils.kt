/*
 * Lazily creates one SPUtils for Constants.SHARED_PATH on first access, and sp() and getSp()
 * return that same instance.
 */
package com.valtetor.dm78.utils

import kotlin.jvm.JvmStatic

object DmSpUtils {

    private var spUtils: SPUtils? = null
        get() {
            if (field == null) {
                field = SPUtils(Constants.SHARED_PATH)
            }
            return field
        }

    @JvmStatic
    fun sp(): SPUtils = spUtils!!

    @JvmStatic
    fun getSp(): SPUtils = sp()
}
