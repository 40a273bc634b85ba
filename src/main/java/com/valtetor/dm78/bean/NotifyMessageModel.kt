/*
 * Models a notification response whose status code and message come with a data block holding two
 * separate lists. One list is message entries that pair a reply with its topic and board. The
 * other is entries that name an author, a source id and a note.
 */
package com.valtetor.dm78.bean

/**
 * The data block may be null, so callers must check it before reading either list.
 */
data class NotifyMessageModel(
        var code: Int,
        var message: String?,
        var data: Data?
) {
    /**
     * Either list may be null on its own. InnerData's actions is a list of Any, so its elements
     * carry no static type and must be cast before use.
     */
    data class Data(var data: List<InnerData>?,
                    var list: List<InnerList>?
    ) {
        // 消息列表
        data class InnerList(var board_id: Int,
                             var board_name: String?,
                             var reply_url: String?,
                             var replied_date: String?,
                             var icon: String?,
                             var reply_nick_name: String?,
                             var user_id: Int,
                             var topic_id: Int,
                             var reply_content: String?,
                             var topic_subject: String?,
                             var reply_remind_id: Int,
                             var topic_url: String?,
                             var topic_content: String?)

        // 数据
        data class InnerData(var author: String?,
                             var fromId: Int,
                             var type: String?,
                             var authorAvatar: String?,
                             var fromIdType: String?,
                             var note: String?,
                             var authorId: Int,
                             var dateline: String?,
                             var actions: List<Any>?)
    }

}
