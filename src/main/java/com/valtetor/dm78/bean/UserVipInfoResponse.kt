/*
 * Immutable VIP info response: a profile, a benefit string, and two code-and-description prizes.
 */
package com.valtetor.dm78.bean

data class UserVipInfoResponse(
    val profile: ProfileBean,
    val benefit: String,
    val prize: PrizeBean
) {
    data class ProfileBean(
        val price: String,
        val right_img: String,
        val title: String,
        val duration: Int,
        val desc: String
    )

    /**
     * Both prizes share CodeBean, a code with its description.
     */
    data class PrizeBean(
        val oqs: CodeBean, val tb: CodeBean
    )

    data class CodeBean(
        val code: String,
        val desc: String
    )
}
