package com.valtetor.dm78.bean

/**
 * Reply of sending a comment or a reply to one. code 200 means it was stored; any other code comes
 * with the server's message.
 */
data class CommitCommentBean(
    var code: Int,
    var message: String?
)
