/*
 * Maps the phone-number binding state code to a constant: 0 means bind another account and 1 means
 * go back to log in.
 */
package com.valtetor.dm78.bean.enum_

/**
 * 手机号绑定状态
 * 绑定他人账号 / 返回登录他人账号
 */
enum class PhoneNumBindStateType(val type: Int) {
    BIND_OTHER_ACCOUNT(0),//绑定他人账号
    BACK_LOGIN_ACCOUNT(1),//返回登陆账号

    ;

    companion object {
        /**
         * A null or unknown code defaults to BIND_OTHER_ACCOUNT.
         */
        fun buildType(type: Int?): PhoneNumBindStateType {
            PhoneNumBindStateType.values().forEach {
                if (type != null && type == it.type) {
                    return it
                }
            }
            return BIND_OTHER_ACCOUNT
        }
    }
}
