/*
 * Describes one popup; every field except tid is nullable, and tid defaults to 0.
 */
package com.valtetor.dm78.bean

data class HomePopup(
    val title: String?,
    val cover: String?,
    val tid: Int = 0,
    val link: String?,
    val link_type: String?,
)
