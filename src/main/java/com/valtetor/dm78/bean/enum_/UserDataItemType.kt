package com.valtetor.dm78.bean.enum_

/**
 * 用户资料项
 */
enum class UserDataItemType {
    /**
     * Entries carry no numeric code, so declaration order alone fixes their ordinals.
     */
    TYPE_LOCATION, //位置
    TYPE_GENDER,  //性别
    TYPE_BIRTH_DATE, //出生年月日
    TYPE_EMAIL,  //邮箱
    TYPE_REGISTER_TIME,//注册时间
    TYPE_UID,   //用户id

}
