/*
 * Pairs a zqId, defaulting to 0, with an optional HomePopup; both defaults allow no-argument
 * construction.
 */
package com.valtetor.dm78.bean

data class HomePopupItem(
    val zqId: Int = 0,
    val popup: HomePopup? = null,
)
