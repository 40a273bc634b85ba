package com.valtetor.dm78.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.AliPayOrderResponse
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.UserRealNameConfig
import com.valtetor.dm78.bean.UserVipInfoResponse
import com.valtetor.dm78.bean.base.BaseBean
import com.valtetor.dm78.contract.RealNameView
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.utils.DIntent

/**
 * 实名认证：证件类型、提交认证、刷新用户信息 (RealNameActivity); membership: the logged-in user,
 * the membership card and the membership order (UserVipInfoActivity).
 * A reply with another code goes to onNetError with the server's message; a real-name request that
 * fails without a reply goes to onServerBusy. The membership calls take the login token and open
 * the login screen instead when there is none.
 */
class RealNamePresenter(view: RealNameView) : BasePresenter<RealNameView>(view) {

    /**
     * The logged-in user (showUserInfo), then the membership card (showVipInfo), so the card is
     * shown knowing whether the user is a member.
     */
    fun loadVipInfo(token: String?) {
        val uid = loggedInUid(token) ?: return
        loadUser(uid) { data ->
            view?.showUserInfo(data)
            val helper = RequestHelper(context, object : NetCallback<BaseBean<UserVipInfoResponse>>() {
                override fun onNetSuccessed(bean: BaseBean<UserVipInfoResponse>?) {
                    val info = bean?.data
                    if (bean?.isSuccess() == true && info != null) {
                        view?.showVipInfo(info)
                    } else {
                        view?.onNetError(bean?.message)
                    }
                }

                override fun onNetFailed(msg: String?) {
                    view?.onNetError(msg)
                }
            })
            ApiClient.getRequestManager().getVipInfo(helper)
        }
    }

    /** Reloads the logged-in user, kept by the account, for onGetUserInfo. */
    fun loadUserInfo(token: String?) {
        val uid = loggedInUid(token) ?: return
        loadUser(uid) { view?.onGetUserInfo(it) }
    }

    /** Orders a membership; the order goes to startAliPay to be paid. */
    fun confirmPay(token: String?) {
        loggedInUid(token) ?: return
        val helper = RequestHelper(context, object : NetCallback<BaseBean<AliPayOrderResponse>>() {
            override fun onNetSuccessed(bean: BaseBean<AliPayOrderResponse>?) {
                val order = bean?.data
                if (bean?.isSuccess() == true && order != null) {
                    view?.startAliPay(order)
                } else {
                    view?.onNetError(bean?.message)
                }
            }

            override fun onNetFailed(msg: String?) {
                view?.onNetError(msg)
            }
        })
        ApiClient.getRequestManager().createVipOrder(helper)
    }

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
        loadUser(uid) { view?.onGetUserInfo(it) }
    }

    /** The logged-in user's id; without a token or an id the login screen opens and null comes back. */
    private fun loggedInUid(token: String?): Int? {
        val uid = AccountManager.getInstance()?.getUserId()
        if (token.isNullOrEmpty() || uid == null) {
            DIntent.showLoginActivity(context)
            return null
        }
        return uid
    }

    /** Loads the user; the account keeps it before onLoaded gets it. */
    private fun loadUser(uid: Int, onLoaded: (UserInfo2.Data) -> Unit) {
        val helper = RequestHelper(context, object : NetCallback<UserInfo2>() {
            override fun onNetSuccessed(bean: UserInfo2?) {
                val data = bean?.data
                if (bean?.code == ResultCodes.successCode && data != null) {
                    AccountManager.getInstance()?.userInfo = data
                    onLoaded(data)
                } else {
                    view?.onNetError(bean?.message)
                }
            }

            override fun onNetFailed(msg: String?) {
                view?.onNetError(msg)
            }
        })
        ApiClient.getRequestManager().getUserInfo(uid, helper)
    }
}
