package com.valtetor.dm78.contract

import com.valtetor.dm78.base.view.MvpView
import com.valtetor.dm78.bean.AliPayOrderResponse
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.UserRealNameConfig
import com.valtetor.dm78.bean.UserVipInfoResponse

/**
 * Results of RealNamePresenter: the real-name screen takes the document kinds, the verification
 * result and the refreshed user; the membership screen takes the user, the membership card and the
 * order to pay. Each screen overrides the results it shows; the others do nothing.
 */
interface RealNameView : MvpView {

    /** The document kinds a verification accepts. */
    fun onRealNameConfig(res: UserRealNameConfig) {}

    /** The real name has been verified. */
    fun onRealNameSuccess() {}

    /** The verification could not be sent; the user may try again later. */
    fun onServerBusy() {}

    /** The logged-in user, reloaded and kept by the account. */
    fun onGetUserInfo(entity: UserInfo2.Data) {}

    /** The logged-in user, for the membership screen. */
    fun showUserInfo(entity: UserInfo2.Data) {}

    /** The membership card, its benefits and the member's redeem codes. */
    fun showVipInfo(res: UserVipInfoResponse) {}

    /** A membership order, to be paid with Alipay. */
    fun startAliPay(c: AliPayOrderResponse) {}
}
