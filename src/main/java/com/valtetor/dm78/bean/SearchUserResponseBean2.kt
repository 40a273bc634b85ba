/*
 * Holds a user search reply with a status code, a message and an optional list of Author entries.
 */
package com.valtetor.dm78.bean

data class SearchUserResponseBean2(
        var code: Int,
        var message: String?,
        var data: Data?
) {
    data class Data(
        var list: List<Author>?
    )
}
