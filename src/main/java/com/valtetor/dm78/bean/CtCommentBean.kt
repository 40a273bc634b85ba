/*
 * Models a response whose data holds a nullable list of entries, each with id, name, cover and
 * message text.
 */
package com.valtetor.dm78.bean

data class CtCommentBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var list: List<InnerBean>?
    ) {
        data class InnerBean(
            var id: Int,
            var name: String?,
            var cover: String?,
            var message: String?
        )
    }
}
