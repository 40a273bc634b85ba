/*
 * Handles JPush SDK callbacks and only logs most of them. When a notification is opened, it reads
 * the notification's extras JSON as a NotifyMsgBean and passes its uri to RouterUtils to start the
 * matching screen. Any failure in parsing or routing is caught and logged, so the receiver does
 * not throw.
 */
package com.valtetor.dm78.common.receiver

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.google.gson.Gson
import com.valtetor.dm78.bean.message.NotifyMsgBean
import com.valtetor.dm78.utils.RouterUtils
import com.valtetor.dm78.utils.TLog

class DmJPushReceiver : JPushMessageReceiver() {
    private val TAG: String = DmJPushReceiver::class.java.name
    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        // The base handler runs only when the intent carries a data URI; the log line runs in
        // every case.
        intent?.data?.let {
            super.onMultiActionClicked(context, intent)
        }
        TLog.d(TAG, "onMultiActionClicked -> intent= ")
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        TLog.d(TAG, "onNotifyMessageArrived -> intent= ")
        super.onNotifyMessageArrived(context, message)
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(context, message)
        TLog.d(TAG, "DmJPushReceiver onNotifyMessageOpened notificationContent=${message?.notificationContent}")
        runCatching {
            // Gson returns null for null extras, which the let below skips; malformed JSON throws
            // and lands in onFailure.
            val bean = Gson().fromJson(message?.notificationExtras, NotifyMsgBean::class.java)
            bean?.let {
                TLog.d(TAG, "DmJPushReceiver onNotifyMessageOpened uri=${it.uri}")
                // A bean without a uri opens nothing.
                it.uri?.let { uri ->
                    RouterUtils.startActivity(context, uri)
                }

            }
        }.onFailure {
            TLog.d(TAG, "DmJPushReceiver onNotifyMessageOpened onFailure throwable msg = ${it.message}")
        }
    }
}
