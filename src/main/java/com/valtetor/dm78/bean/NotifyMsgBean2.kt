/*
 * Holds a parsed notification-list response: a status code and message, plus an optional list of
 * entries, each with sender, link and time fields.
 */
package com.valtetor.dm78.bean

data class NotifyMsgBean2(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    /**
     * Both the list and each text field are nullable, so callers must handle a missing list as
     * well as missing fields.
     */
    data class Data(
        var list: List<InnerBean>?
    ) {
        data class InnerBean(
            var avatar: String?,
            var username: String?,
            var link_title: String?,
            var message: String?,
            var link_type: String?,
            var dateline: Int,
            var uid: Int,
            var link_id: Int,
            var title: String?
        )
    }
}
