/*
 * Holds one request for the LoginSuccessView: resetPassword sends the phone, password and SMS code
 * through the request manager's register call. A reply whose code equals ResultCodes.successCode
 * goes to onLoginSuccess with the full bean. Any other code, or a network failure, goes to
 * onNetError, and nothing is delivered while the view is null.
 */
package com.valtetor.dm78.login.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.login.view.LoginSuccessView

class PasswordPresenter(view: LoginSuccessView) : BasePresenter<LoginSuccessView?>(view) {
    fun resetPassword(phone: String, password: String, code: String) {
        val callback: NetCallback<LoginResponseBean> =
            object : NetCallback<LoginResponseBean>() {
                override fun onNetSuccessed(beans: LoginResponseBean) {
                    if (ResultCodes.successCode == beans.code) {
                        view?.onLoginSuccess(beans)
                    } else {
                        view?.onNetError(beans.message)
                    }
                }

                override fun onNetFailed(err: String) {
                    view?.onNetError(err)
                }
            }
        val helper = RequestHelper(mContext, callback)
        // Registers the mobile with its password and SMS code (InputPwdActivity's register page).
        ApiClient.getRequestManager().register(phone, password, code, helper)
    }
}
