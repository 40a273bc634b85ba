/*
 * Response listing hot comments; the list may be null, and each entry nests an optional author
 * record.
 */
package com.valtetor.dm78.bean

data class UserHotCommentBean(
    var code: Int,
    var message: String?,
    var data: List<DataBean>?
) {
    /**
     * One comment entry with its title, cover and nested author.
     */
    data class DataBean(
        var message: String?,
        var title: String?,
        var user: UserBean?,
        var cover: String?,
        var id: Int
    ) {
        data class UserBean(
            var email: String?,
            var username: String?,
            var cover: String?,
            var dj: Int,
            var uid: Int,
            var djname: String?
        )
    }
}
