/*
 * Shaped like CtCommentBean, except that each entry carries an integer score instead of message
 * text.
 */
package com.valtetor.dm78.bean

data class CtScoreBean(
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
            var score: Int
        )
    }
}
