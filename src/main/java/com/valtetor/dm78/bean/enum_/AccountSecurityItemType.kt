package com.valtetor.dm78.bean.enum_

/**
 * Entries carry no numeric code, so declaration order alone fixes their ordinals.
 */
enum class AccountSecurityItemType {
    TYPE_PHONE_NUM,//手机号
    TYPE_PWD,//修改密码（设置密码）
    TYPE_WEICHAT,//微信
    TYPE_ACCOUNT_LOG_OFF,//账号注销
}
