package com.valtetor.dm78.contract

import com.valtetor.dm78.base.view.MvpView
import com.valtetor.dm78.bean.AliPayOrderResponse
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.UserRealNameConfig
import com.valtetor.dm78.bean.UserVipInfoResponse

/**
 * Results of RealNamePresenter: the real-name screen takes the document kinds, the verification
 * result and the refreshed user; the membership screen takes the user, the membership card and the
 * order to pay. The bodies are empty so a screen overrides only what it asks for.
 */
interface RealNameView : MvpView {

    /** 可选的证件类型 */
    fun onRealNameConfig(res: UserRealNameConfig) {}

    /** 实名认证已提交成功 */
    fun onRealNameSuccess() {}

    /** 请求没能到达服务器或服务器出错，稍后再试 */
    fun onServerBusy() {}

    /** 刷新后的用户信息（已存入 AccountManager） */
    fun onGetUserInfo(entity: UserInfo2.Data) {}

    /** The logged-in user, for the membership screen. */
    fun showUserInfo(entity: UserInfo2.Data) {}

    /** The membership card, its benefits and the member's redeem codes. */
    fun showVipInfo(res: UserVipInfoResponse) {}

    /** A membership order, to be paid with Alipay. */
    fun startAliPay(c: AliPayOrderResponse) {}
}
