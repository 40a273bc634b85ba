package com.valtetor.dm78.bean

/**
 * 弹窗信息
 ***/
data class HomePopupsResponse(var code: Int, var message: String, var data: HomePopupsList?)
