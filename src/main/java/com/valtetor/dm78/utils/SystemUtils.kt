package com.valtetor.dm78.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 系统相关：软键盘、屏幕尺寸、版本名、剪贴板、已安装应用等
 */
object SystemUtils {

    /** Device type that starts the X-Client header, followed by "/" and the version name. */
    private const val DEVICE_TYPE = "android"

    /** A version name such as "2.3.1-beta2" or "2.3.1 beta" loses this part in the NoBeta form. */
    private val BETA_SUFFIX = Regex("[-_. ]?beta.*$", RegexOption.IGNORE_CASE)

    private const val KEYBOARD_DELAY_MILLIS = 300L

    /** 当前是否主线程 */
    fun isCurrentMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** 隐藏软键盘 */
    fun hideSoftInput(view: View?) {
        if (view == null) return
        inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** 弹出软键盘，view 先获得焦点 */
    fun showKeyBoard(view: View?) {
        if (view == null) return
        view.requestFocus()
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** 强制弹出软键盘 */
    fun showKeyBoardForce(view: View?) {
        if (view == null) return
        view.requestFocus()
        @Suppress("DEPRECATION")
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    /** show 为 true 时弹出软键盘，否则隐藏 */
    fun showHideKeyboard(show: Boolean, view: View?) {
        if (show) showKeyBoard(view) else hideSoftInput(view)
    }

    /** 同 showHideKeyboard，在 view 的消息队列里延迟 delayMillis 后执行 */
    fun showHideKeyboardDelayed(show: Boolean, view: View?, delayMillis: Long = KEYBOARD_DELAY_MILLIS) {
        view?.postDelayed({ showHideKeyboard(show, view) }, delayMillis)
    }

    /** 复制文本到剪贴板 */
    fun copyToKeyBoard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    /** 屏幕宽度（px） */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** 屏幕高度（px） */
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** px 转 dp */
    fun px2dip(pxValue: Int): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /** 当前时间（秒） */
    fun getCurTimeSecond(): Int = (System.currentTimeMillis() / 1000).toInt()

    /** 应用名 */
    fun getApplicationName(context: Context): String =
            context.applicationInfo.loadLabel(context.packageManager).toString()

    /** 应用版本名，取不到时为空串 */
    fun getLocalVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /** 设备类型和版本名，如 "android/2.3.1-beta2" */
    fun getDeviceTypeLocalVersionName(context: Context): String =
            DEVICE_TYPE + "/" + getLocalVersionName(context)

    /** 同上，版本名去掉 beta 部分，如 "android/2.3.1"：请求头 X-Client 用它 */
    fun getDeviceTypeLocalVersionNameNoBeta(context: Context): String =
            DEVICE_TYPE + "/" + getLocalVersionName(context).replace(BETA_SUFFIX, "")

    /** 是否安装了包名为 packageName 的应用 */
    fun isPkgInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 关闭 Android P 上 "Detected problems with API compatibility" 的提示框：
     * 把 ActivityThread 的 mHiddenApiWarningShown 置为 true。Where the field is missing, nothing
     * changes.
     */
    fun closeAndroidPDialog() {
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread")
            currentActivityThread.isAccessible = true
            val activityThread = currentActivityThread.invoke(null)
            val warningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown")
            warningShown.isAccessible = true
            warningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            TLog.w("SystemUtils", "closeAndroidPDialog: " + e)
        }
    }

    private fun inputMethodManager(view: View): InputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
