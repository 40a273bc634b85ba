/*
 * Adapts ShareSDK platform callbacks into Message-based calls. Each outcome takes a pooled Message
 * holding the platform, tags it with a code, logs it and forwards it to the callback.
 */
package com.valtetor.dm78.utils.login

import android.os.Message

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.valtetor.dm78.utils.TLog

import java.lang.ref.WeakReference
import java.util.HashMap

class ThirdLoginPlatformActionListener(listener: IThirdLoginPlatformActionCallback)
    : PlatformActionListener {
    /**
     * Held weakly so a pending authorization does not keep the callback's owner alive; once that
     * owner is collected, outcomes are only logged.
     */
    var mListenerWeakRef: WeakReference<IThirdLoginPlatformActionCallback>

    init {
        mListenerWeakRef = WeakReference(listener)
    }

    private var TAG = ThirdLoginPlatformActionListener::class.java.name

    override fun onCancel(platform: Platform?, action: Int) {
        val msg = Message.obtain()
        // Codes used here: 1 complete, 2 error, 3 cancel.
        msg.what = 3
        msg.obj = platform

        TLog.d(TAG, "授权回调 onCancel")
        mListenerWeakRef.get()?.onAuthCancel(msg)
    }

    override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
        val msg = Message.obtain()
        msg.what = 1
        msg.obj = platform

        TLog.d(TAG, "授权回调 onComplete")
        mListenerWeakRef.get()?.onAuthComplete(msg)
    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        val msg = Message.obtain()
        msg.what = 2
        msg.obj = platform

        TLog.d(TAG, "授权回调 onError")
        mListenerWeakRef.get()?.onAuthError(msg)
    }
}
