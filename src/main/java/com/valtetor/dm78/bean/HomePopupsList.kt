/*
 * Wraps a nullable list of HomePopupItem entries, null by default, so a missing list differs from
 * an empty one.
 */
package com.valtetor.dm78.bean

data class HomePopupsList(
    val list: List<HomePopupItem>? = null,
)
