/*
 * Maps a login-mode integer to a constant: 0 means phone login and 1 means username and password.
 */
package com.valtetor.dm78.bean.enum_

/**
 * 登录类型
 * 账号登录 / 手机号登录
 */
enum class LoginType(val type: Int) {
    TYPE_PHONE_LOGIN(0),//手机登陆
    TYPE_USER_NAME_LOGIN(1),//账号密码登录

    ;
    companion object {
        /**
         * A null or any other value falls back to TYPE_PHONE_LOGIN.
         */
        fun buildType(type: Int?): LoginType {
            LoginType.values().forEach {
                if (type != null && type == it.type) {
                    return it
                }
            }
            return TYPE_PHONE_LOGIN
        }
    }
}
