/*
 * Sends login, password and account requests through ApiClient's request manager and routes each
 * reply to the LoginView. Every method builds a NetCallback that forwards the body to a
 * method-specific view callback only when its code equals ResultCodes.successCode. Otherwise the
 * callback passes the server message, or the transport error, to onNetError. The callback and the
 * presenter's mContext are wrapped in a RequestHelper for the call, and the view?. calls mean
 * replies arriving while the view is null are dropped.
 */
package com.valtetor.dm78.login.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.login.view.LoginView

class LoginPresenter(view: LoginView) : BasePresenter<LoginView?>(view) {
    fun login(username: String, password: String) {
        val callback: NetCallback<LoginResponseBean> =
            object : NetCallback<LoginResponseBean>() {
                override fun onNetSuccessed(beans: LoginResponseBean) {
                    if (ResultCodes.successCode == beans.code) {
                        view?.onLoginNext(beans)
                    } else {
                        view?.onNetError(beans.message)
                    }
                }

                override fun onNetFailed(err: String) {
                    view?.onNetError(err)
                }
            }
        val helper = RequestHelper(mContext, callback)
        // The request manager reports back through helper, and successful login results reach the
        // view through onLoginNext.
        ApiClient.getRequestManager().login(username, password, helper)
    }

    fun registerAccount(account: String, password: String, code: String) {
        val callback: NetCallback<LoginResponseBean> =
            object : NetCallback<LoginResponseBean>() {
                override fun onNetSuccessed(beans: LoginResponseBean) {
                    if (ResultCodes.successCode == beans.code) {
                        // A success here is reported through onLoginFailed with the whole bean,
                        // while any other code goes to onNetError with the server message.
                        view?.onLoginFailed(beans)
                    } else {
                        view?.onNetError(beans.message)
                    }
                }

                override fun onNetFailed(err: String) {
                    view?.onNetError(err)
                }
            }
        val helper = RequestHelper(mContext, callback)
        // Sets a new password for the mobile with its SMS code (find-back and set-password pages).
        ApiClient.getRequestManager().resetPassword(account, password, code, helper)
    }

    /**
     * The Long code and the phone number go to loginByUserId, and a success is reported through
     * onLoginCodeSent.
     */
    fun fetchUserInfo(code: Long, phoneNumber: String) {
        val callback: NetCallback<LoginResponseBean> =
            object : NetCallback<LoginResponseBean>() {
                override fun onNetSuccessed(beans: LoginResponseBean) {
                    if (ResultCodes.successCode == beans.code) {
                        view?.onLoginCodeSent(beans)
                    } else {
                        view?.onNetError(beans.message)
                    }
                }

                override fun onNetFailed(err: String) {
                    view?.onNetError(err)
                }
            }
        val helper = RequestHelper(mContext, callback)
        ApiClient.getRequestManager().loginByUserId(code, phoneNumber, helper)
    }

    fun loginByPhone(code: String, phoneNumber: String) {
        val callback: NetCallback<LoginResponseBean> =
            object : NetCallback<LoginResponseBean>() {
                override fun onNetSuccessed(beans: LoginResponseBean) {
                    if (ResultCodes.successCode == beans.code) {
                        view?.onLoginResult(beans)
                    } else {
                        view?.onNetError(beans.message)
                    }
                }

                override fun onNetFailed(err: String) {
                    view?.onNetError(err)
                }
            }
        val helper = RequestHelper(mContext, callback)
        // Null is passed for the three parameters between phoneNumber and helper, so only the code
        // and the phone number come from the caller; a success goes to onLoginResult.
        ApiClient.getRequestManager().loginByPhone(code, phoneNumber, null, null, null, helper)
    }
}
