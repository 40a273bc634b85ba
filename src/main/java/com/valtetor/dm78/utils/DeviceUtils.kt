/*
 * Returns OS, locale and hardware fields straight from android.os.Build and java.util.Locale, with
 * no caching.
 */
package com.valtetor.dm78.utils

import android.os.Build
import java.util.Locale

object DeviceUtils {
    fun getDeviceAndroidVersion(): String = Build.VERSION.RELEASE

    fun getDeviceDefaultLanguage(): String = Locale.getDefault().language

    fun getDeviceBoard(): String = Build.BOARD

    fun getDeviceBrand(): String = Build.BRAND

    fun getDeviceDevice(): String = Build.DEVICE

    fun getDeviceManufacturer(): String = Build.MANUFACTURER

    fun getDeviceModel(): String = Build.MODEL

    fun getDeviceProduct(): String = Build.PRODUCT

    fun getDeviceSDk() = Build.VERSION.SDK_INT

    /**
     * Returns Build.USER, the user field of the build, whatever the method name suggests.
     */
    fun getDeviceSerial(): String = Build.USER

    fun getDeviceSupportLanguage(): Array<Locale> = Locale.getAvailableLocales()
}
