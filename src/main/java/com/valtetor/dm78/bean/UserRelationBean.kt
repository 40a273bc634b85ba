/*
 * Holds a response whose payload is a nullable list of per-user records beside a numeric code and
 * message.
 */
package com.valtetor.dm78.bean

data class UserRelationBean(
    var code: Int,
    var message: String?,
    var data: List<Data>?
) {
    /**
     * The fields is_friend and isFriend are separate Int properties, so each keeps only the value
     * it is given.
     */
    data class Data(
        var uid: Int,
        var name: String?,
        var icon: String?,
        var level: Int,
        var gender: Int,
        var credits: Int,
        var is_friend: Int,
        var isFollow: Int,
        var isFriend: Int,
        var is_black: Int,
        var status: Int,
        var signature: String?,
        var lastLogin: String?,
        var dateline: String?
    )
}
