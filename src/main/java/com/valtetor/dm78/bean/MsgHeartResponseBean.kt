/*
 * Decoded message heartbeat: status code, message, and optional counts of total, notify and chat
 * messages.
 */
package com.valtetor.dm78.bean

data class MsgHeartResponseBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {

    data class Data(
        var total: Int,
        var notify: Int,
        var chats: Int
    ) {

        //有消息的总数
        fun hasHeartCount(): Boolean {
            // Only a total of exactly zero yields false; negative totals also count as having
            // messages.
            return total != 0
        }
    }
}
