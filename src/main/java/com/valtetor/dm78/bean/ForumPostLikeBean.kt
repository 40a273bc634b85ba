package com.valtetor.dm78.bean

/**
 * Event sent after the post page's own like button changed: the new like state, the position of
 * the post in the list that opened the page, and the new like count.
 */
class ForumPostLikeBean(
    val isLiked: Boolean,
    val position: Int,
    val total: Int
)
