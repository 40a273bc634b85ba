package com.valtetor.dm78.utils.polling

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock

/**
 * Starts a service again and again with AlarmManager, and stops doing so.
 */
object PollingUtils {

    /**
     * Starts cls with action now and then every seconds seconds (the system may stretch short
     * intervals; from Android 5.1 repeating alarms fire at most once a minute). From Android 8 the
     * service is started in the foreground, as PollingService expects.
     */
    @JvmStatic
    fun startPollingService(context: Context, seconds: Int, cls: Class<*>, action: String) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
            seconds * 1000L, pendingIntent(context, cls, action))
    }

    /** Cancels the alarm that startPollingService set for cls and action. */
    @JvmStatic
    fun stopPollingService(context: Context, cls: Class<*>, action: String) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.cancel(pendingIntent(context, cls, action))
    }

    /** The same PendingIntent for the same cls and action, so that cancel finds the alarm. */
    private fun pendingIntent(context: Context, cls: Class<*>, action: String): PendingIntent {
        val intent = Intent(context, cls).setAction(action)
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent.getForegroundService(context, 0, intent, flags)
        } else {
            PendingIntent.getService(context, 0, intent, flags)
        }
    }
}
