/*
 * Fetches the Mob SDK privacy policy text asynchronously and keeps it in
 * Constants.MOB_PRIVACY_CONTENT, and reports the user's grant decision to the SDK. Both calls only
 * log their failures, so callers get no result or error back.
 */
package com.valtetor.dm78.utils

import com.mob.MobSDK
import com.mob.OperationCallback
import com.mob.PrivacyPolicy

object MobUtils {

    private var TAG: String = MobUtils::class.java.toString()
    /**
     * 获取Mob隐私协议内容文本
     */
    fun getMobPrivacyContentTxt() {
        MobSDK.getPrivacyPolicyAsync(2, object : PrivacyPolicy.OnPolicyListener {
            override fun onComplete(data: PrivacyPolicy?) {
                // A null policy leaves Constants.MOB_PRIVACY_CONTENT unchanged, as does onFailure.
                if (null != data) {
                    val content = data.content
                    TLog.d(TAG, "getMobPrivacyContentTxt " + " content=" + content)
                    Constants.MOB_PRIVACY_CONTENT = content
                }
            }

            override fun onFailure(t: Throwable) {
                TLog.d(TAG, "getMobPrivacyContentTxt content=" + t.message)
            }
        })
    }

    /**
     * 提交mob隐私授权结果
     */
    fun submitPrivacyGrantResult(granted: Boolean) {
        // The outcome is only logged; nothing is retried or returned on failure.
        MobSDK.submitPolicyGrantResult(granted, object : OperationCallback<Void>() {
            override fun onComplete(data: Void?) {
                TLog.d(TAG, "隐私协议授权结果提交：成功")
            }

            override fun onFailure(t: Throwable?) {
                TLog.d(TAG, "隐私协议授权结果提交：失败 " + t?.message)
            }
        })
    }
}
