package com.valtetor.dm78.bean.rxbus

/**
 * Event sent after a post was deleted; id is the post's pid, by which lists remove it.
 */
class DeletePostBean(
    val id: Int
)
