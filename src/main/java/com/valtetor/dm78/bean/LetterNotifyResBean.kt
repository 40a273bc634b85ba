/*
 * Holds a decoded response listing letter conversations: a status code, a message, and a data
 * block whose list may be absent, so readers must null-check both.
 */
package com.valtetor.dm78.bean

data class LetterNotifyResBean (


        val code: Int,
        val data: Data?,
        val message: String?
) {
        data class Data(
                val list: List<ListEntity>?
        ) {
                /**
                 * One conversation per entry; plid and uid are fixed, while avatar, dateline, last
                 * message, unread and username can be updated in place.
                 */
                data class ListEntity(
                        var avatar: String?,
                        var dateline: Int,
                        var last_message: String?,
                        val level: String?,
                        val plid: Int,
                        val uid: Int,
                        var unread: Int,
                        var username: String?
                )
        }

}
