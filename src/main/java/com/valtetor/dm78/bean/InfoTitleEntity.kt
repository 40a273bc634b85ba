/*
 * Holds a response whose data is a list of entries with an id, a name and an image.
 */
package com.valtetor.dm78.bean

data class InfoTitleEntity(var code: Int, var message: String?, var data: List<Data>?) {
    data class Data(
        var id: Int,
        var name: String?,
        var image: String?
    )
}
