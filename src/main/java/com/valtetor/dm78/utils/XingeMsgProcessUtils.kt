/*
 * Turns an XG notification click into in-app navigation. judgeIsFromXG asks XGPushManager whether
 * the activity was opened by a click and, if shouldProcess is set, hands the result to
 * processData. processData reads the custom content as a JSON object, or else takes the first
 * array element that has a routing key. processJsonObjStr then resolves one URL, requests a
 * message-count refresh and opens the route through RouterUtils.
 */
package com.valtetor.dm78.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.valtetor.dm78.net.http.HttpCallback
import com.valtetor.dm78.system.http.HTTPCallBackWrapper as HttpCallbackWrapper
import com.valtetor.dm78.net.http.HttpRequestManager
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object XingeMsgProcessUtils {
    private var LogTag = "XingeMsgProcessUtils"

    /**
     * 判断Json数据是否带有路由标识
     */
    private fun isRouterJsonObjValide(`object`: JSONObject?): Boolean =
            `object` != null && (!`object`.isNull("target") || !`object`.isNull("targetUri") || !`object`.isNull("target_uri") || !`object`.isNull("uri"))


    private fun processJsonObjStr(context: Context, `object`: JSONObject?) {
        var url: String? = null
        try {
            if (`object` != null && isRouterJsonObjValide(`object`)) {
                // Each later match overwrites url, so uri wins over target_uri, which wins over
                // targetUri, which wins over target. For example, {"target":"a","uri":"b"} opens
                // b.
                if (`object`.has("target")) {
                    url = `object`.getString("target")
                }
                if (`object`.has("targetUri")) {
                    url = `object`.getString("targetUri")
                }
                if (`object`.has("target_uri")) {
                    url = `object`.getString("target_uri")
                }
                if (`object`.has("uri")) {
                    url = `object`.getString("uri")
                }
                TLog.e(LogTag, "processJsonObjStr  url=$url")
                // The refresh is requested before navigation and only for payloads that passed the
                // routing-key check.
                refreshMsgCount(context)
                if (url != null) {
                    RouterUtils.startActivity(context, url)
                }
            }
        } catch (e: JSONException) {
            TLog.e(LogTag, "processJsonObjStr Json 解析异常: " + e.message)
            e.printStackTrace()
        }

    }

    fun judgeIsFromXG(context: Activity, shouldProcess: Boolean): Boolean {

        // A non-null result means this start came from a notification click. With shouldProcess
        // false, the click is still reported but not routed.
        val clickedResult = XGPushManager.onActivityStarted(context)

        if (clickedResult != null) {
            TLog.d(LogTag, " initXG clickedResult=$clickedResult")
            if (shouldProcess) {
                processData(context, clickedResult)
            }
            return true

        } else {
            Log.d(LogTag, "initXG clickedResult == null")
        }

        return false
    }

    /**
     * 消息处理
     */
    fun processData(context: Context, message: XGPushClickedResult) {
        var `object`: JSONObject? = null
        val customContent = message.customContent ?: return
        if (customContent.isEmpty()) {
            return
        }
        try {
            try {
                `object` = JSONObject(customContent)
            } catch (e: JSONException) {
                e.printStackTrace()
                // Used when the content is not a JSON object. A failed array parse, or an element
                // that is not an object, goes to the outer catch. If no element has a routing key,
                // object stays null and processJsonObjStr does nothing.
                val jsonArray = JSONArray(customContent)
                for (i in 0 until jsonArray.length()) {
                    //解析每一个json数据
                    val jsonObject = jsonArray.getJSONObject(i)
                    TLog.e(LogTag, "Receiver CheckJsonArray Obj, jsonObject=$jsonObject")
                    if (isRouterJsonObjValide(jsonObject)) {
                        //经过校验json数据包务必要有router解析标识：如target或者uri等标识，若没有标识的包则不处理
                        `object` = jsonObject
                        break
                    }
                }
            }

            processJsonObjStr(context, `object`)

        } catch (e: JSONException) {
            TLog.e(LogTag, "Receiver JsonException msg=" + e.message)
            e.printStackTrace()
        }

    }


    fun refreshMsgCount(context: Context) {
        // The callback is empty, so the response is not handled at this level.
        val heartHTTPCallBackWrapper = HttpCallbackWrapper(context, object : HttpCallback<Any>() {
        })
        HttpRequestManager.getInstance().sendRequest(heartHTTPCallBackWrapper)
    }
}
