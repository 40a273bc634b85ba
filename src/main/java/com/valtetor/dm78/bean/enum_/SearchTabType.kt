/*
 * Maps search tab indexes 0 through 7, in order, to tab constants.
 */
package com.valtetor.dm78.bean.enum_

/**
 * 搜索Tab类型
 */
enum class SearchTabType(val type: Int) {
    TYPE_POST(0),//帖子
    TYPE_NEWS(1),//新手
    TYPE_RECOMMEND(2),//推荐
    TYPE_REVIEW(3),//评测
    TYPE_ITEM(4),//戳戳是水解
    TYPE_SERIES(5),//系列
    TYPE_FACTORY(6),//厂商
    TYPE_USER(7),//用户
    ;
    companion object {
        /**
         * A null or out-of-range index, such as 8 or -1, falls back to the first tab, TYPE_POST.
         */
        fun buildType(type: Int?): SearchTabType {
            SearchTabType.values().forEach {
                if (type != null && type == it.type) {
                    return it
                }
            }
            return TYPE_POST
        }
    }
}
