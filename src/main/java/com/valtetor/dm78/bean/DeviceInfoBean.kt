/*
 * Carries the app version and host as nullable strings.
 */
package com.valtetor.dm78.bean

class DeviceInfoBean(
    var appVersion: String?,
    var host: String?
)
