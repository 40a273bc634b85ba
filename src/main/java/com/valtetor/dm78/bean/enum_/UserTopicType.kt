package com.valtetor.dm78.bean.enum_

/**
 * 用户话题类型
 */
enum class UserTopicType {
    /**
     * Entries carry no numeric code, so declaration order alone fixes their ordinals.
     */
    TYPE_TOPIC,//话题
    TYPE_REPLY,//回帖
}
