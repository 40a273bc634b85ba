package com.valtetor.dm78.widgets

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's own name, package and version, read from the package manager.
 */
object AppUtils {

    /**
     * 应用名
     */
    @JvmStatic
    fun getAppName(context: Context): String =
            context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * 应用包名
     */
    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName

    /**
     * 应用版本名，取不到时为空串
     */
    @JvmStatic
    fun getAppVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
