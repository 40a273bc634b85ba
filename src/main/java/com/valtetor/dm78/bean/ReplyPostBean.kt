/*
 * Models a reply response: code, message and nullable Data holding tid and replies.
 */
package com.valtetor.dm78.bean

data class ReplyPostBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var tid: Int,
        var replies: Int
    )
}
