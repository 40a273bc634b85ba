/*
 * Lists real-name kinds, each a numbered title.
 */
package com.valtetor.dm78.bean

import com.google.gson.annotations.JsonAdapter as UseTypeAdapter

data class UserRealNameConfig(val profile: ArrayList<RealNameKind>) {
    @UseTypeAdapter(RealNameKindTypeAdapter::class)
    data class RealNameKind(
        val kind: Int,
        val title: String
    ) {
        /**
         * Declared in the body, so equals, hashCode and copy ignore it; starts false.
         */
        var isChecked = false
    }
}
