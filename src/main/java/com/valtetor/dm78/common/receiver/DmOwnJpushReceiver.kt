/*
 * A plain broadcast receiver for JPush intent actions. It dispatches on the action string, logs
 * most events and opens a routed screen when a notification is tapped. dumpBundle turns all of the
 * intent's extras into text for the log. It reads typed values for known keys and expands the
 * extras JSON into one line per field. The whole of onReceive is wrapped in a single catch, so a
 * missing extra or a null action ends in an error log, not an exception.
 */
package com.valtetor.dm78.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import org.json.JSONException
import org.json.JSONObject

class DmOwnJpushReceiver : BroadcastReceiver() {
    private val TAG = "DmJPushReceiver"
    /**
     * Each line has the form "key:K, value:V"; for the extras JSON, K stays the outer bundle key
     * and V is "[field - value]".
     */
    private fun dumpBundle(bundle: Bundle): String {
        val stringBuilder = StringBuilder()
        val iterator: Iterator<*> = bundle.keySet().iterator()
        while (iterator.hasNext()) {
            val key = iterator.next() as String

            // Known keys are read with typed getters; getInt returns 0 and getBoolean returns
            // false for a value of another type.
            if ("cn.jpush.android.NOTIFICATION_ID" == key) {
                stringBuilder.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key))
            } else if ("cn.jpush.android.CONNECTION_CHANGE" == key) {
                stringBuilder.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key))
            } else if ("cn.jpush.android.EXTRA" == key) {
                // An empty or missing extras string is logged and adds nothing to the dump.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    TLog.i(TAG, "This message has no Extra data")
                } else {
                    try {
                        val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                        val it = json.keys()
                        while (it.hasNext()) {
                            val myKey = it.next()
                            stringBuilder.append("\nkey:").append(key).append(", value: [").append(myKey)
                                .append(" - ").append(json.optString(myKey)).append("]")
                        }
                    } catch (e: JSONException) {
                        // A parse error drops only the extras lines; the loop goes on with the
                        // remaining keys.
                        TLog.e(TAG, "Get message extra JSON error!")
                    }
                }
            } else {
                // Other keys are printed through the untyped get, which uses the value's toString.
                stringBuilder.append("\nkey:").append(key).append(", value:").append(bundle[key])
            }
        }

        return stringBuilder.toString()
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        TLog.d(TAG, "OwnJpushReceiver -> intent= ${intent.toString()}")
        try {
            val bundle: Bundle? = intent?.extras
            intent?.data

            // An intent with no extras fails here with a NullPointerException, which the catch
            // below logs, so no action is handled.
            TLog.d(TAG, "[MyReceiver] onReceive - ${intent?.action}, extras: ${dumpBundle(bundle!!)}")
            if ("cn.jpush.android.intent.REGISTRATION" == intent?.action) {
                // A missing registration id throws here and ends in the catch, not in this log.
                val regId = bundle.getString("cn.jpush.android.REGISTRATION_ID")!!
                TLog.d(TAG, "[MyReceiver] 接收Registration Id : $regId")
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent?.action) {
                TLog.d(
                    TAG,
                    "[MyReceiver] 接收到推送下来的自定义消息: ${bundle.getString("cn.jpush.android.MESSAGE")!!}"
                )
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent?.action) {
                TLog.d(TAG, "[MyReceiver] 接收到推送下来的通知")
                // Returns 0 when the id is absent.
                val notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID")
                TLog.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: $notificationId")
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent?.action) {
                TLog.d(TAG, "[MyReceiver] 用户点击打开了通知")
                // uri is null when the extras are missing or not valid JSON; optString gives an
                // empty string when the JSON has no uri field.
                val uri = runCatching {
                    val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    json.optString("uri")
                }.getOrNull()
                // Called even when uri is null or empty.
                DIntent.showRouterActivity(context, uri)
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent?.action) {
                TLog.d(
                    TAG,
                    "[MyReceiver] 用户收到到RICH PUSH CALLBACK: ${bundle.getString("cn.jpush.android.EXTRA")!!}"
                )
            } else if ("cn.jpush.android.intent.CONNECTION" == intent?.action) {
                val connected =
                    intent!!.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                TLog.w(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                // A null action throws on the non-null assertion and reaches the catch.
                TLog.d(TAG, "[MyReceiver] Unhandled intent - ${intent?.action!!}")
            }
        } catch (e: Exception) {
            TLog.e(TAG, "[MyReceiver] onReceive error: $e")
        }
    }
}
