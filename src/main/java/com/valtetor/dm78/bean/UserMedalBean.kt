/*
 * Holds a response with a numeric code, a nullable message and an optional list of entries.
 */
package com.valtetor.dm78.bean

data class UserMedalBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var list: List<InnerBean>?
    ) {
        /**
         * Each entry holds just a nullable name and image string.
         */
        data class InnerBean(
            var name: String?,
            var image: String?
        )
    }
}
