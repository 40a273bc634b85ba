/*
 * Holds seven nullable String values, one per property, any of which may be absent.
 */
package com.valtetor.dm78.bean

data class HomeTabButtonMode(
    val vivo: String?,
    val oppo: String?,
    val yingyongbao: String?,
    val huawei: String?,
    val xiaomi: String?,
    val meizu: String?,
    val other: String?,
)
