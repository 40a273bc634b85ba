/*
 * Identifies page kinds and converts them to and from string keys and from integer codes. The
 * string and integer lookups fall back differently: strings give TYPE_THREAD and integers give
 * NONE.
 */
package com.valtetor.dm78.bean.enum_

/**
 * 页面类型
 */
enum class PageType(val type: Int) {
    NONE(-1),//空类型
    TYPE_POST(0),//发帖
    TYPE_CT(1),//戳戳
    TYPE_THREAD(2),//帖子
    TYPE_BOARD(3),//版块
    TYPE_TOPIC(4),//话题
    TYPE_REPLY(5),//回帖
    TYPE_FAVORITE(6),//话题收藏
    TYPE_USER(7),//用户
    TYPE_POST_COMMENT(8),//评论
    TYPE_CT_COMMENT(9),//戳戳评论

    ;

    companion object {
        /**
         * Keys must match exactly, including case. A null, an unknown key or a differently cased
         * key like "Thread" yields TYPE_THREAD, and no string produces NONE or TYPE_CT.
         */
        fun buildPageType(typeStr: String?): PageType {
            return when (typeStr) {
                "thread" -> TYPE_THREAD
                "post" -> TYPE_POST
                "reply" -> TYPE_REPLY
                "favorite" -> TYPE_FAVORITE
                "topic" -> TYPE_TOPIC
                "user" -> TYPE_USER
                "post_comment" -> TYPE_POST_COMMENT
                "comment" -> TYPE_CT_COMMENT
                "board" -> TYPE_BOARD
                else -> TYPE_THREAD
            }
        }

        /**
         * The nine named types round-trip through buildPageType. NONE, TYPE_CT and a null type fall
         * back to "thread".
         */
        fun buildStrType(type: PageType?): String {
            return when (type) {
                TYPE_THREAD -> "thread"
                TYPE_POST -> "post"
                TYPE_REPLY -> "reply"
                TYPE_FAVORITE -> "favorite"
                TYPE_TOPIC -> "topic"
                TYPE_USER -> "user"
                TYPE_POST_COMMENT -> "post_comment"
                TYPE_CT_COMMENT -> "comment"
                TYPE_BOARD -> "board"
                else -> "thread"
            }
        }


        /**
         * Looks up by numeric code, so -1 maps to NONE and 1 maps to TYPE_CT; a null or unknown
         * code such as 12 also yields NONE.
         */
        fun buildType(type: Int?): PageType {
            PageType.values().forEach {
                if (type != null && type == it.type) {
                    return it
                }
            }
            return NONE
        }
    }

}
