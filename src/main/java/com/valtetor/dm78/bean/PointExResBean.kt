/*
 * Holds a points-exchange response: a status code and message, plus an optional list of prizes
 * with count, id, image and name.
 */
package com.valtetor.dm78.bean

data class PointExResBean(
    val code: Int,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val prizes: List<Prize>?
    ) {
        data class Prize(
            val num: Int,
            val prize_id: String?,
            val prize_image: String?,
            val prize_name: String?
        )
    }
}
