/*
 * Registers and removes the logged-in user's id as an account with the XG push service, always
 * through the application context from DmApplication. XGLogin logs and then binds, while
 * XGLoginOut unbinds and then logs. Both pass callbacks with empty bodies, so no caller learns
 * whether the push service accepted the change.
 */
package com.valtetor.dm78.utils

import android.content.Context
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.bean.LoginAuthResponseBean
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager

class XGUtils {

    companion object {
        /**
         * A mutable var holding the class's fully qualified name, shared as the log tag by both
         * methods.
         */
        var TAG = XGUtils::class.java.name



        fun XGLogin(newLoginAuthResponseBean: LoginAuthResponseBean) {
            TLog.e(TAG, "登录成功,DataCenter XGLogin useid = ${newLoginAuthResponseBean.userId}")



            //绑定账号
            XGPushManager.bindAccount(
                    DmApplication.getStaticApplication(),
                    newLoginAuthResponseBean.userId.toString(),
                    object : XGIOperateCallback {
                        override fun onSuccess(data: Any?, flag: Int) {
                        }

                        override fun onFail(data: Any?, errCode: Int, msg: String?) {
                        }
                    })

        }

        /**
         * Pass the same userId that XGLogin bound, because delAccount matches the same toString
         * text. The success message below is logged without checking the callback.
         */
        fun XGLoginOut(loginAuthResponseBean: LoginAuthResponseBean) {

            XGPushManager.delAccount(DmApplication.getStaticApplication(),
                    loginAuthResponseBean.userId.toString(),
                    object : XGIOperateCallback {
                        override fun onSuccess(data: Any?, flag: Int) {
                        }

                        override fun onFail(data: Any?, errCode: Int, msg: String?) {
                        }
                    })


            TLog.e(XGUtils.TAG, "登出成功,oldTokenBean useid = ${loginAuthResponseBean.userId}")

        }


    }


}
