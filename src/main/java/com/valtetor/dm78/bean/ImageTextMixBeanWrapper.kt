package com.valtetor.dm78.bean

/**
 * 描述：    图文混合内容 Bean 封装类
 */
data class ImageTextMixBeanWrapper(
    val mixBeanList: List<ImageTextMixBean>? = null
)
