package com.valtetor.dm78.bean

/**
 * 详情 网站信息
 * */
data class InfoDetailWebPageInfoBean(var type: String?,
                                     var id: String?)
