/*
 * Maps a verification page code from 0 to 5 to the flow it serves, from WeChat bind login to
 * setting a password.
 */
package com.valtetor.dm78.bean.enum_

enum class VerifyPageType(val type: Int) {
    WECHAT_AUTH_BIND_LOGIN(0),//微信授权绑定登陆
    PHONE_NUM_BINDED(1),//手机号已经绑定
    PHONE_NUM_UNBIND_TO_GO_BIND(2),//手机号没有被绑定去绑定
    PHONE_NUM_REGISTER(3),//注册
    FIND_BACK_PWD(4),//找回密码
    SETTING_PWD(5),//设置密码

    ;

    companion object {
        /**
         * A null or unknown code returns WECHAT_AUTH_BIND_LOGIN, which is code 0.
         */
        fun buildType(type: Int?): VerifyPageType {
            VerifyPageType.values().forEach {
                if (type != null && type == it.type) {
                    return it
                }
            }
            return WECHAT_AUTH_BIND_LOGIN
        }
    }
}
