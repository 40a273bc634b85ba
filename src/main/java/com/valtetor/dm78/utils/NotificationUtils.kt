/*
 * Posts a single message-count notification that opens MainV2Activity when tapped. On Android O
 * and later, postNotification first creates the channel group and channel through createChannelId
 * and attaches the channel id, since notifications there need a channel. Each post uses
 * notification id 0, so a newer post replaces the one already shown instead of adding another.
 */
package com.valtetor.dm78.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity

object NotificationUtils {

    /**
     * 创建通知渠道
     */
    fun createChannelId(notifyManager: NotificationManager?, channelId: String) {
        val group = NotificationChannelGroup("group_second", "通知渠道组2")
        notifyManager?.createNotificationChannelGroup(group)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel(channelId, "通知渠道2", importance)
        // Configure the notification channel.
        mChannel.lightColor = Color.GREEN
        // The channel joins the group created above by its id "group_second", so the group must be
        // created before the channel.
        mChannel.group = "group_second"
        // Private visibility shows the notification on a secure lock screen with its content
        // hidden.
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        notifyManager?.createNotificationChannel(mChannel)
    }

    fun postNotification (context: Context?, notifyManager: NotificationManager?, msgCount: Int, channelIdStr: String) {
        val builder = Notification.Builder(context)
        val notifyIntent = Intent(context, MainV2Activity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every post reuse the same PendingIntent,
        // updating it rather than creating another.
        val notifyPendingIntent = PendingIntent.getActivity(
                context, 0, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setContentIntent(notifyPendingIntent)

        builder.setSmallIcon(R.mipmap.app_icon128)
        builder.setLargeIcon(
                BitmapFactory.decodeResource(
                        context?.resources,
                        R.mipmap.app_icon128
                )
        )
        builder.setContentTitle("您有新消息")
        // The count goes straight into the text, e.g. 3 gives "您有3条新消息".
        builder.setContentText("您有" + msgCount + "条新消息")
        builder.setWhen(System.currentTimeMillis())
        builder.setTicker("您有一条新消息")
        builder.setOngoing(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelId(notifyManager, channelIdStr)
            builder.setChannelId(channelIdStr)
        }

        val notification = builder.build()
        // The flag is assigned rather than combined, so this single flag replaces whatever flags
        // the builder produced; tapping the notification then dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        // Id 0 is fixed, so each call replaces the notification posted before it.
        notifyManager?.notify(0, notification)
    }

}
