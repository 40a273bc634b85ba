/*
 * Models a points-reward response whose optional payload carries the credit balance, rule text and
 * a prize list with per-prize costs and exchange state.
 */
package com.valtetor.dm78.bean

data class PointRewardResBean(
    val code: Int,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val credit_rule: String?,
        val credits: Int,
        val prizes: List<Prize>?,
        val uid: Int
    ) {
        data class Prize(
            val cost_credits: Int,
            val exchange_status: Int,
            val num: Int,
            val prize_id: String?,
            val prize_image: String?,
            val prize_name: String?
        ) {
            /**
             * Any nonzero exchange_status, such as 1 or -1, counts as exchanged; only 0 gives
             * false.
             */
            val isExchanged: Boolean get() {
                return exchange_status != 0
            }
        }
    }
}
