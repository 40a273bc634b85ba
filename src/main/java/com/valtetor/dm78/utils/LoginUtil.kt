/*
 * Runs a callback right away when the user is logged in, or when AccountManager returns no
 * instance. Otherwise it stores a one-shot ICallBack in Constants.CALLBACK and opens the login
 * screen; when that stored callback is invoked, it runs the caller's callback only if login
 * succeeded and clears itself either way.
 */
package com.valtetor.dm78.utils

import android.content.Context
import com.valtetor.dm78.core.AccountManager
import java.lang.ref.WeakReference

object LoginUtil {

    @JvmStatic
    fun checkLogin(context: Context?, callBack: LoginForCallBack?) {
        // Only a weak reference to the context is kept; if it has been cleared, no login screen
        // opens, yet Constants.CALLBACK stays set.
        val contextReference = WeakReference(context)
        val account = AccountManager.getInstance()
        if (null != account && !account.isLoggedIn) {
            Constants.CALLBACK = object : ICallBack {
                override fun postExec() {
                    val account = AccountManager.getInstance()
                    if (null != account && account.isLoggedIn) {
                        callBack?.postExec()
                    }
                    // Clears the shared slot after one call, so a later checkLogin installs a
                    // fresh callback.
                    Constants.CALLBACK = null
                }
            }
            val ac = contextReference.get() ?: return
            DIntent.showLoginActivity(ac) //登录界面
        } else {
            callBack?.postExec()
        }

    }

    interface ICallBack {
        /**
         * 回调执行代码
         */
        fun postExec()
    }

    fun interface LoginForCallBack {
        /**
         * 回调执行代码
         */
        fun postExec()
    }

}
