/*
 * Maps the publish screen's selection codes 0 to 3 to constants, with NONE at -1 as the empty
 * choice.
 */
package com.valtetor.dm78.bean.enum_

enum class PublishSelectType(val type: Int) {
    NONE(-1),//空
    SELECT_BOARD(0),//选择版块
    ADD_TOPIC(1),//添加话题
    RELATED_ITEMS(2),//关联物品
    SELECT_CLASSIFY(3),//选择分类

    ;

    companion object {
        /**
         * A null or unmatched code such as 7 returns NONE.
         */
        fun buildType(type: Int?): PublishSelectType {
            PublishSelectType.values().forEach {
                if (type != null && type == it.type) {
                    return it
                }
            }
            return NONE
        }
    }
}
