package com.valtetor.dm78.bean

/**
 * Data and every field inside it are nullable, so a response may omit them.
 */
data class PostLikeResponseBean(
    // 响应码
    var code: Int,
    // 响应消息
    var message: String?,
    // 响应数据
    var data: Data?
) {
    // data 对象的数据结构
    data class Data(
        // 主题帖ID
        var tid: Int?,
        // 点赞数
        var likes: Int?,
        // 当前用户是否点赞
        var is_like: Int?
    )
}
