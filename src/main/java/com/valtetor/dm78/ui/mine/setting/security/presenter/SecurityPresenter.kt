package com.valtetor.dm78.ui.mine.setting.security.presenter

import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.ui.mine.setting.security.contract.SecurityView

/**
 * Account-security requests of the forum API. Every reply, a failed one included, goes to
 * SecurityView.onResult, which tells success (rs) from failure (head.errInfo); a failure without a
 * reply passes null.
 */
class SecurityPresenter(view: SecurityView) : BasePresenter<SecurityView>(view) {

    /**
     * 修改密码：user/updateuserinfo，type 为 password
     */
    fun changePwd(gender: Int, avatar: String?, newPwd: String, oldPwd: String) {
        val callBack = object : HTTPCallBack<ResultResponse>() {
            override fun onNetSuccessed(t: ResultResponse?) {
                view?.onResult(t)
            }

            override fun onNetFailed(reslut: ResultResponse?) {
                view?.onResult(reslut)
            }

            override fun onNetError(e: Throwable?) {
                view?.onResult(null)
            }
        }
        HTTPCenter.getWrapper().updateUserInfo(gender, avatar, newPwd, oldPwd, "password",
            HTTPCallBackWrapper(context, callBack))
    }
}
