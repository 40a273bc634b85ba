/*
 * Converts a user's follow state from its integer code to an enum constant.
 */
package com.valtetor.dm78.bean.enum_

/**
 * 用户关注状态
 */
enum class FollowStateType(val type: Int) {
    UN_FOLLOW(0),//未关注
    ALREADY_FOLLOWED(1),//已关注
    EACH_OTHER_FOLLOW(2);//互相关注

    companion object {
        /**
         * A null or unmatched code, such as 5, yields UN_FOLLOW.
         */
        fun buildType(type: Int?): FollowStateType {
            FollowStateType.values().forEach {
                if (type != null && type == it.type) {
                    return it
                }
            }
            return UN_FOLLOW
        }
    }
}
