/*
 * Holds one topic entry from the image-text list response: board and author details, counters such
 * as hits and replies, integer flags such as hot, essence and top, and an optional image list.
 */
package com.valtetor.dm78.bean

data class ImageTextListEntity(

        var board_id: Int,
        var board_name: String?,
        var subject: String?,
        var last_reply_date: String?,
        var user_id: Int,
        var ratio: Int,
        var hits: Int,
        var status: Int,
        var replies: Int,
        var user_nick_name: String?,
        var topic_id: Int,
        var hot: Int,
        var sourceWebUrl: String?,
        var title: String?,
        var type: String?,
        var essence: Int,
        var vote: Int,
        var top: Int,

        var userAvatar: String?,
        var pic_path: String?,
        var imageList: MutableList<String>?)
