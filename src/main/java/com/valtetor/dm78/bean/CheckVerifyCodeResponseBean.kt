/*
 * Response for a verify-code check, carrying only a status code and a message.
 */
package com.valtetor.dm78.bean

data class CheckVerifyCodeResponseBean(
    var code: Int,
    var message:  String?
)
