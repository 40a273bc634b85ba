package com.valtetor.dm78.bean

/**
 * The topic of a post list reply: its id, title and whether the user has collected it (is_favor is
 * non-zero then).
 */
class TopicEntity {
    var topic_id: Int = 0
    var title: String? = null
    var is_favor: Int = 0
}
