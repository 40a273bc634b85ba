/*
 * Mutable holder for a reply's comment id and URL; both may be null.
 */
package com.valtetor.dm78.bean.local

class PostReplyBean(
    var commentId: String?,
    var url: String?
)
