/*
 * One uploaded picture entry: an Int id and a nullable image string.
 */
package com.valtetor.dm78.bean

data class UploadPicBeanCtData(
    var id: Int,
    var image: String?,
)
