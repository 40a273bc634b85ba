package com.valtetor.dm78.bean

/**
 * 说明：设备信息
 */
data class GetDeviceInfoBean(
        var appVersion: String?,
        var host: String?
)
