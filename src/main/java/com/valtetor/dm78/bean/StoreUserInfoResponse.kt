/*
 * Response envelope carrying a status code, an optional message and nullable user profile data.
 */
package com.valtetor.dm78.bean

data class StoreUserInfoResponse(var code: Int, var message: String?, var data: Data?){
    data class Data(
        var avatar: String?,
        var timestamp: String?,
        var open_id: String?,
        var nick_name: String?,
        var sign: String?
    )
}
