/*
 * Runs a payment through the Alipay SDK's PayTask.payV2 and reports the outcome as a toast plus a
 * boolean callback. The blocking pay call runs on IO, and the result is turned into a success flag
 * and a message on Main. collect then delivers that pair in the caller's own coroutine context.
 */
package com.valtetor.dm78.utils

import android.app.Activity
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

object AliPayUtils {

    suspend fun toRequestPay(acti: Activity, body: String, lis: (suc: Boolean) -> Unit) {
        flowOf(body)
            .map {
                val aliPay = PayTask(acti)
                return@map aliPay.payV2(body, true)
            }.flowOn(IO).map {
                Log.d("pay", Gson().toJson(it))
                var suc = false
                // Only resultStatus "9000" sets success. "6001" gives the cancelled message, and
                // any other or missing status falls through to the failure message.
                val msg = when (it["resultStatus"]) {
                    "9000" -> {
                        suc = true
                        "开通成功"
                    }
                    "6001" -> {
                        "支付已取消"
                    }
                    else -> {
                        "支付失败请重试"
                    }
                }
                return@map Pair(suc, msg)
            }
            .flowOn(Main)
            .collect {
                ToastUtil.showShortToast(it.second)
                lis(it.first)
            }
    }

}
