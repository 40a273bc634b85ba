package com.valtetor.dm78.bean

/**
 * 说明：登录token
 */
data class GetTokenInfoBean(
        var token: String?,
        var uid: Int?
)
