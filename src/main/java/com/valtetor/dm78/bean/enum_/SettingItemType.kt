package com.valtetor.dm78.bean.enum_

/**
 * 设置项类型
 */
enum class SettingItemType {
    /**
     * Entries carry no numeric code, so declaration order alone fixes their ordinals.
     */
    TYPE_ACCOUNT_SECURITY,//账号和安全
    TYPE_COMMON,          //通用设置
    TYPE_CLEAR_CACHE,     //清除缓存
    TYPE_USER_POLICY,     //用户协议
    TYPE_PRIVACY_POLICY,//隐私政策
    TYPE_JOIN_US,       //加入我们
    TYPE_CUR_VERSION,   //当前版本号
}
