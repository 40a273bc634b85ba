/*
 * Mutable holder pairing reply ids, a score and a URL, all nullable.
 */
package com.valtetor.dm78.bean.local

class CtReplyBean(
    var cid: String?,
    var pid: String?,
    var score: String?,
    var url: String?
)
