/*
 * Holds a board's detail response: a status code, a message, and board data with post counts, a
 * favorite flag, moderators and a list of topic types, each an id and a name.
 */
package com.valtetor.dm78.bean

data class BoardTopicDetailMsgResponseBean(
    var code: Int,
    var message: String?,
    var data: Data?
){
    data class Data(
        var name: String?,
        var fid: Int?,
        var id: Int?,
        var today_posts: Int,
        var image: String?,
        var is_favorite: Int,
        var total_posts: Int,
        var moderators: String?,
        var types: List<Types>?
    ) {
        data class Types(
            var type_id: Int,
            var type_name: String?
        )
    }
}
