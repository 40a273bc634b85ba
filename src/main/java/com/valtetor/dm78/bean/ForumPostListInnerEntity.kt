/*
 * Holds one forum post as a mutable data class; all fields are non-null except the reply content
 * and the two panel lists, which may be null.
 */
package com.valtetor.dm78.bean

data class ForumPostListInnerEntity(
    var location: String,
    var mobileSign: String,
    var position: Int,
    var status: Int,
    var title: String,
    var icon: String,
    var reply_status: Int,
    var reply_type: String,
    var reply_name: String,
    var reply_posts_id: Int,
    var role_num: Int,
    var level: Int,
    var reply_id: Int,
    var is_quote: Int,
    var userTitle: String,
    var quote_pid: Int,
    var posts_date: String,
    var quote_content: String,
    var quote_user_name: String,
    var reply_content: List<ReplyContent>?,
    var managePanel: List<Any>?,
    var extraPanel: List<Any>?
) {
    /**
     * One piece of reply content: an integer type and aid alongside nullable text and url strings.
     */
    data class ReplyContent(var infor: String?, var type: Int, var originalInfo: String?, var aid: Int, var url: String?)
}
