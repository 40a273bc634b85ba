/*
 * Holds only a numeric code and a nullable message.
 */
package com.valtetor.dm78.bean

data class VerifyPhoneNumResponseBean(
    var code: Int,
    var message: String?
)
