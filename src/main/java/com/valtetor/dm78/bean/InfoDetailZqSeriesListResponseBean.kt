/*
 * Holds a response of code, message and an optional list of series entries, each with an id, a
 * name and a cover.
 */
package com.valtetor.dm78.bean

data class InfoDetailZqSeriesListResponseBean(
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
            var coverLocal: Int? = null
        )
    }
}
