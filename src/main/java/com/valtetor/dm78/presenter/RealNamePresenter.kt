package com.valtetor.dm78.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.UserRealNameConfig
import com.valtetor.dm78.bean.base.BaseBean
import com.valtetor.dm78.contract.RealNameView
import com.valtetor.dm78.core.AccountManager

/**
 * 实名认证：证件类型、提交认证、刷新用户信息。
 * A reply with another code goes to onNetError with the server's message; a request that fails
 * without a reply goes to onServerBusy.
 */
class RealNamePresenter(view: RealNameView) : BasePresenter<RealNameView>(view) {

    fun loadConfig() {
        val callback = object : NetCallback<BaseBean<UserRealNameConfig>>() {
            override fun onNetSuccessed(bean: BaseBean<UserRealNameConfig>) {
                val config = bean.data
                if (bean.isSuccess() && config != null) {
                    view?.onRealNameConfig(config)
                } else {
                    view?.onNetError(bean.message)
                }
            }

            override fun onNetFailed(msg: String?) {
                view?.onServerBusy()
            }
        }
        ApiClient.getRequestManager().getRealNameConfig(RequestHelper(context, callback))
    }

    fun submitRealName(userId: Int, name: String, idCard: String, kind: Int) {
        val callback = object : NetCallback<CommonDataBean>() {
            override fun onNetSuccessed(bean: CommonDataBean) {
                if (ResultCodes.successCode == bean.code) {
                    view?.onRealNameSuccess()
                } else {
                    view?.onNetError(bean.message)
                }
            }

            override fun onNetFailed(msg: String?) {
                view?.onServerBusy()
            }
        }
        ApiClient.getRequestManager().submitRealName(userId, name, idCard, kind, RequestHelper(context, callback))
    }

    /**
     * 刷新用户信息并存入 AccountManager；userId 为 null 时不请求
     */
    fun refreshUserInfo(userId: Int?) {
        val uid = userId ?: return
        val callback = object : NetCallback<UserInfo2>() {
            override fun onNetSuccessed(bean: UserInfo2) {
                val data = bean.data
                if (ResultCodes.successCode == bean.code && data != null) {
                    AccountManager.getInstance()?.userInfo = data
                    view?.onGetUserInfo(data)
                } else {
                    view?.onNetError(bean.message)
                }
            }

            override fun onNetFailed(msg: String?) {
                view?.onNetError(msg)
            }
        }
        ApiClient.getRequestManager().getUserInfo(uid, RequestHelper(context, callback))
    }
}
