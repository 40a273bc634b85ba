/*
 * Wraps a code, message and optional list of ImageTextListEntity items.
 */
package com.valtetor.dm78.bean

data class ImageTextModel(

        var code: Int,
        var message: String?,
        var data: Data?
) {
    data class Data(
            var list: List<ImageTextListEntity>?
    )
}
