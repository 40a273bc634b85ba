package com.valtetor.dm78.bean.enum_

//新鲜快报头部选中
enum class TypeNewsExpressSelect {
    /**
     * Entries carry no numeric code, so declaration order alone fixes their ordinals.
     */
    POS_CLOSE,//收起
    POS_TOTAL_CLASSIFY,//全部品类
    POS_TOTAL_FACTORY,//全部厂商
}
