package com.valtetor.dm78.bean.enum_

/**
 * Entries carry no numeric code, so declaration order alone fixes their ordinals.
 */
enum class MineItemType {
    TYPE_POINT,//我的积分
    TYPE_WANT_GET,//想要的戳
    TYPE_ALREADY_GET,//获得的戳
    TYPE_COLLECT,//我的收藏
    TYPE_CT_COMMENT,//戳戳列表
    TYPE_CT_SCORE,//戳戳评分
    TYPE_SETTING,//设置
    TYPE_FEED_BACK,//了解更多
}
