package com.valtetor.dm78.bean

/**
 * ImageTextMixBean
 */
data class ImageTextMixBean(
    val imgTxtBean: ImageTextListEntity?,
    val likeBean: ImageTextLikeResponseBean?
)
