/*
 * Response holding a status code, message and optional follow result.
 */
package com.valtetor.dm78.bean

/**
 *@description 用户的关注or取关response
 */
data class UserFollowResponseBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var follow: Int
    )
}
