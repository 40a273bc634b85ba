/*
 * Decoded login result: status code, message, and an optional data block describing the signed-in
 * user, including its access token, expiry and state flags.
 */
package com.valtetor.dm78.bean

data class LoginResponseBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var uid: Int,
        var username: String?,
        var avatar: String?,
        var mobile: String?,
        var accessToken: String?,
        var expires: Int,
        var state: Int,
        var isNew: Int
    )
}
