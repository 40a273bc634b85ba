package com.valtetor.dm78.ui.mine.profile.view

import com.valtetor.dm78.base.view.MvpView
import com.valtetor.dm78.bean.UploadAvatarBean
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.model.UserInfo

/**
 * Results of UserProfilePresenter for the user head page: the user's forum profile, and the
 * results of profile updates and avatar uploads.
 */
interface UserProfileView : MvpView {

    /** The loaded profile, null when the reply carries none. */
    fun showUserInfo(userInfo: UserInfo?)

    fun showUpdateResult(resultResponse: ResultResponse)

    fun showAvatarUploaded(uploadAvatarResponse: UploadAvatarBean?)
}
