/*
 * Maps user center tab codes 0 to 3 to the topic, post, want and already-have tabs.
 */
package com.valtetor.dm78.bean.enum_

enum class UserCenterTabType(val type: Int) {
    TYPE_TOPIC(0),//话题
    TYPE_POST(1), //帖子
    TYPE_WANT_BUY(2),//想要
    TYPE_ALREADY_BUY(3),//已有

    ;

    companion object {
        /**
         * A null or unknown code gives TYPE_TOPIC.
         */
        fun buildType(type: Int?): UserCenterTabType {
            UserCenterTabType.values().forEach {
                if (type != null && type == it.type) {
                    return it
                }
            }
            return TYPE_TOPIC
        }
    }
}
