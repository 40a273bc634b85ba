/*
 * Sets the unread-count badge on the launcher icon using whichever mechanism the device maker's
 * launcher listens for. setBadgeNumber reads the manufacturer through checkDevices, takes the
 * first matching branch and calls one writer. That writer either sends a broadcast intent or calls
 * a launcher content provider, and most writers need the launch activity's class name from
 * getLauncherClassName. setBadgeOfMINU works differently: it stores the count on a Notification
 * object by reflection instead of targeting the icon.
 */
package com.valtetor.dm78.utils

import android.app.Application
import android.app.Notification
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.valtetor.dm78.DmApplication

/**
 *  桌面图标消息数量
 */
object BadgeUtils {

    /**
     * Because this is a getter, each use fetches the application from DmApplication again instead
     * of this object holding a reference.
     */
    private val context: Application
        get() = DmApplication.getStaticApplication()


    /**
     * Matches a case-insensitive substring of the manufacturer, so "samsung" and "SAMSUNG" both
     * pass checkDevices("Samsung").
     */
    private fun checkDevices(devicesManufacturer: String): Boolean {
        return DeviceUtils.getDeviceManufacturer().contains(devicesManufacturer, true)
    }


    private fun setBadgeOfHTC(context: Context, count: Int) {
        // runCatching swallows every failure here, including the NullPointerException from !! when
        // there is no launch activity, so the badge is then simply not set.
        runCatching {
            val intentHTC = Intent("com.htc.launcher.action.SET_NOTIFICATION")
            intentHTC.putExtra(
                "com.htc.launcher.extra.COMPONENT",
                ComponentName(context.packageName, getLauncherClassName(context)!!)
                    .flattenToShortString()
            )
            intentHTC.putExtra("com.htc.launcher.extra.COUNT", count)
            context.sendBroadcast(intentHTC)
            // A second broadcast carries the same count in a package-and-count form; both are sent
            // on each call.
            val updateIntentHTC = Intent("com.htc.launcher.action.UPDATE_SHORTCUT")
            updateIntentHTC.putExtra("packagename", context.packageName)
            updateIntentHTC.putExtra("count", count)
            context.sendBroadcast(updateIntentHTC)
        }
    }

    private fun setBadgeOfNova(context: Context, count: Int) {
        val contentValues = ContentValues()
        contentValues.put("tag", context.packageName + "/" + getLauncherClassName(context))
        contentValues.put("count", count)
        context.contentResolver.insert(
            Uri.parse("content://com.teslacoilsw.notifier/unread_count"),
            contentValues
        )
    }

    private fun setBadgeOfSony(context: Context, count: Int) {
        // Without a launch activity there is no class name to send, so nothing is broadcast.
        val launcherClassName = getLauncherClassName(context) ?: return
        // A count of zero tells the launcher to hide the badge. Any other count, even a negative
        // one, shows it, and the number itself is sent as text.
        val isShowBadge = count != 0
        val localIntent = Intent()
        localIntent.action = "com.sonyericsson.home.action.UPDATE_BADGE"
        localIntent.putExtra(
            "com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE",
            isShowBadge
        )
        localIntent.putExtra(
            "com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",
            launcherClassName
        )
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", count.toString())
        localIntent.putExtra(
            "com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
            context.packageName
        )
        context.sendBroadcast(localIntent)
    }

    private fun setBadgeOfSumsung(context: Context, count: Int) {
        val launcherClassName = getLauncherClassName(context) ?: return
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
        intent.putExtra("badge_count", count)
        intent.putExtra("badge_count_package_name", context.packageName)
        intent.putExtra("badge_count_class_name", launcherClassName)
        context.sendBroadcast(intent)
    }

    private fun setBadgeOfZuk(context: Context, count: Int) {
        val extra = Bundle()
        extra.putInt("app_badge_count", count)
        context.contentResolver.call(
            Uri.parse("content://com.android.badge/badge"),
            "setAppBadgeCount",
            null,
            extra
        )
    }

    /**
     * 是否是Nova 桌面
     */
    private fun isNova(): Boolean {
        return checkDevices("nova")
    }

    /**
     * 通过反射设置通知的角标未读数
     *
     * @param count 角标未读数量
     */
    fun setBadgeOfMINU(notification: Notification, count: Int) {
        // Any reflection failure, such as the field or method not existing on this Notification
        // class, is printed and ignored, leaving the notification unchanged.
        try {
            //设置未读数
            val field = notification.javaClass.getDeclaredField("extraNotification")
            // field[notification] reads the field's value. If it is null, the javaClass call below
            // throws and is caught by the handler.
            val extraNotificationObject = field[notification]
            val method = extraNotificationObject.javaClass.getDeclaredMethod(
                "setMessageCount",
                Int::class.javaPrimitiveType
            )
            method.invoke(extraNotificationObject, count)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否是三星 希捷桌面
     */
    private fun isSamSung(): Boolean {
        return checkDevices("Samsung")
    }

    /**
     * 执行三星手机角标数量
     *
     * @param number
     * @return 是否发送成功
     */
    private fun setSamsungBadge(number: Int): Boolean {
        // Stays false unless the broadcast is sent without throwing. True therefore means only
        // that the intent went out, not that a launcher showed the badge.
        var isSuccessSetBadge = false
        try {
            val contentResolver: Context = context
            val launcherClassName = getLauncherClassName(contentResolver)
            // TextUtils.isEmpty covers both a null name and an empty one.
            if (TextUtils.isEmpty(launcherClassName)) {
                return false
            }
            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            intent.putExtra("badge_count", number)
            intent.putExtra("badge_count_package_name", contentResolver.packageName)
            intent.putExtra("badge_count_class_name", launcherClassName)
            contentResolver.sendBroadcast(intent)
            isSuccessSetBadge = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSuccessSetBadge
    }

    /**
     * 是否是SONY 设备
     */
    private fun isSony(): Boolean {
        return checkDevices("sony") || checkDevices("lg")
    }

    /**
     * 是否是小米
     */
    private fun isXiaoMi(): Boolean {
        return checkDevices("xiaomi")
    }

    /**
     * 是否是ZUK
     */
    private fun isZuk(): Boolean {
        return checkDevices("zuk")
    }

    /**
     * 设置图标角标
     *
     * @param number 角标数据
     */
    fun setBadgeNumber(number: Int) {
        // Branches are tried in this order and only the first match runs. A manufacturer string
        // matching two checks uses the earlier branch, and a device matching none gets no badge.
        val context = context
        if (isHuawei()) {
            //华为
            if (isSupportHuawei) {
                // After one provider call has failed, isSupportHuawei stays false for the rest of
                // the process, so later counts skip this branch instead of failing again.
                setHuaweiBadge(number)
            }
        } else if (isSamSung()) {
            //三星希捷
            setSamsungBadge(number)
        } else if (isVivo()) {
            //VIVO桌面
            setVivoBadge(number)
        } else if (isNova()) {
            //nova
            setBadgeOfNova(context, number)
        } else if (isZuk()) {
            //ZUK
            setBadgeOfZuk(context, number)
        } else if (isSony()) {
            //索尼，LG
            setBadgeOfSony(context, number)
        } else if (isHTC()) {
            //HTC
            setBadgeOfHTC(context, number)
        } else if (isXiaoMi()) {
            //小米
        }
    }

    private fun isHuawei(): Boolean {
        return checkDevices("HUAWEI")
    }

    //手机是否是HTC
    private fun isHTC(): Boolean {
        return checkDevices("HTC")
    }

    /**
     * Public and mutable. setHuaweiBadge clears it on the first failure, and nothing in this
     * object sets it back to true.
     */
    var isSupportHuawei = true

    private fun setHuaweiBadge(number: Int) {
        runCatching {
            val huaweiBadger = Bundle()
            val dmApplication = DmApplication
            huaweiBadger.putString("package", dmApplication.getStaticApplication().packageName)
            huaweiBadger.putString("class", "${getLauncherClassName(dmApplication.getStaticApplication())}")
            huaweiBadger.putInt("badgenumber", number)
            dmApplication.getStaticApplication().contentResolver.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge",
                null,
                huaweiBadger
            )
        }.apply {
            // Only the failure path has an effect here: the flag is cleared and the message is
            // logged, and the exception is not rethrown.
            exceptionOrNull()?.let {
                isSupportHuawei = false
                TLog.d("error_message", "${it.message}")
            }
        }
    }


    /**
     * 设置Vivo桌面角标
     */

    fun setVivoBadge(number: Int) {
        // This writer has no null check or catch. A null class name is sent as a null extra, and
        // any exception from sendBroadcast propagates to the caller of setBadgeNumber.
        val intent = Intent()
        intent.action = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM"
        intent.putExtra("packageName", context.packageName)
        intent.putExtra("className", getLauncherClassName(context))
        intent.putExtra("notificationNum", number)
        intent.addFlags(0x01000000)
        context.sendBroadcast(intent)
    }

    private fun isVivo(): Boolean {
        return checkDevices("vivo")
    }


    /**
     * 获取当前App 启动的类名
     *
     * @param context
     * @return 启动类名，没有时为 null
     */
    fun getLauncherClassName(context: Context): String? {
        val packageManager = context.packageManager
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // the safe-call chain then yields null.
        val launcherIntent = packageManager.getLaunchIntentForPackage(context.packageName)
        return launcherIntent?.component?.className
    }


}
