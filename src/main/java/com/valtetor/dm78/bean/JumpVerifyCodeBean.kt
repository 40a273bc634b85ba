/*
 * Carries a mobile number, page type and two codes; only verifyCode has a default, null.
 */
package com.valtetor.dm78.bean

data class JumpVerifyCodeBean(
    var mobile: Long?,
    var pageType: Int?,
    var weichatAuthCode: String?,
    var verifyCode: String? = null
)
