/*
 * Holds the reply to sending a chat message: a code, a top-level message and a nested data
 * message.
 */
package com.valtetor.dm78.bean

data class SendChatMsgResBean(
        val code: Int,
        val data: Data?,
        val message: String?
) {
    data class Data(
            val message: String?
    )
}
