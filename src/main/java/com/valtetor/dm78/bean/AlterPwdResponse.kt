/*
 * Models the password-change reply: a code and message, plus optional account and token data.
 */
package com.valtetor.dm78.bean

data class AlterPwdResponse(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var expires: Int,
        var state: Int,
        var username: String?,
        var uid: Int,
        var accessToken: String?
    )
}
