package com.valtetor.dm78.ui.mine.profile.presenter

import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.model.UserInfo
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.ui.mine.profile.view.UserProfileView

/**
 * Loads a user's forum profile (user/userinfo) for the user head page.
 */
class UserProfilePresenter(view: UserProfileView) : BasePresenter<UserProfileView>(view) {

    /** The profile of the user uid goes to showUserInfo; a failure to onNetError. */
    fun loadStoreUserInfo(uid: Int) {
        HTTPCenter.getWrapper().getUserInfo(uid, HTTPCallBackWrapper(context, object : HTTPCallBack<UserInfo>() {
            override fun onNetSuccessed(userInfo: UserInfo?) {
                view?.showUserInfo(userInfo)
            }

            override fun onNetFailed(result: ResultResponse?) {
                view?.onNetError(result?.head?.errInfo)
            }
        }))
    }
}
