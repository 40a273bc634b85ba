/*
 * Loads store user info for a RegisterView in two ways: by access code through loadStoreUserInfo,
 * or by account, password and code through the request manager's loginBySocial. Both callbacks log
 * the reply or the error with TLog under className, then send successful replies to the view and
 * all others to onNetError. They use view!!, so the view must still be set when the reply arrives,
 * or the callback throws a NullPointerException.
 */
package com.valtetor.dm78.login.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.login.view.RegisterView
import com.valtetor.dm78.utils.TLog

class UserInfoPresenter(view: RegisterView) : BasePresenter<RegisterView?>(view) {
    fun loadStoreUserInfo(accessCode: String) {
        val callback: NetCallback<LoginResponseBean> =
            object : NetCallback<LoginResponseBean>() {
                override fun onNetSuccessed(beans: LoginResponseBean) {
                    TLog.d(className, "onGetStoreUserInfoSuccess UserInfo : $beans")
                    if (beans.code == ResultCodes.successCode) {
                        // The access code passed in is handed back to the view together with the
                        // bean.
                        view!!.onRegisterResult(beans, accessCode)
                    } else {
                        view!!.onNetError(beans.message)
                    }
                }

                override fun onNetFailed(err: String) {
                    TLog.d(className, "onNetFailed UserInfo : $err")
                    view!!.onNetError(err)
                }
            }
        val helper = RequestHelper(mContext, callback)
        ApiClient.getRequestManager().loadStoreUserInfo(accessCode, helper)
    }

    fun fetchStoreUserInfo(account: String, password: String, code: String) {
        val callback: NetCallback<LoginResponseBean> =
            object : NetCallback<LoginResponseBean>() {
                override fun onNetSuccessed(beans: LoginResponseBean) {
                    TLog.d(className, "onGetStoreUserInfoSuccess UserInfo : $beans")
                    if (beans.code == ResultCodes.successCode) {
                        // Unlike loadStoreUserInfo, only the bean's data field reaches the view,
                        // not the whole response.
                        view!!.onLoginSuccess(beans.data)
                    } else {
                        view!!.onNetError(beans.message)
                    }
                }

                override fun onNetFailed(err: String) {
                    TLog.d(className, "onNetFailed UserInfo : $err")
                    view!!.onNetError(err)
                }
            }
        val helper = RequestHelper(mContext, callback)
        ApiClient.getRequestManager().loginBySocial(account, password, code, helper)
    }
}
