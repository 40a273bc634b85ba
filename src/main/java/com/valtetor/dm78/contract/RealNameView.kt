package com.valtetor.dm78.contract

import com.valtetor.dm78.base.view.MvpView
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.UserRealNameConfig

/**
 * Real-name verification results (RealNamePresenter). The bodies are empty so a screen overrides
 * only what it asks for.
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
}
