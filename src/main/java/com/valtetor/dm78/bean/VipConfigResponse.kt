/*
 * Response carrying an optional entry image value, which may be null.
 */
package com.valtetor.dm78.bean

data class VipConfigResponse(
    val entry_img: String?
)
