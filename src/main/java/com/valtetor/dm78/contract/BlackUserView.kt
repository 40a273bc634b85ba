package com.valtetor.dm78.contract

import com.valtetor.dm78.base.view.MvpView
import com.valtetor.dm78.bean.Author

/**
 * Results of BlackUserPresenter for the blacklist screen.
 */
interface BlackUserView : MvpView {

    /** The blacklisted users. */
    fun showBlackUsers(dataList: MutableList<Author>)

    /** The user has been taken off the blacklist. */
    fun onUnblackSuccess(uid: Int)

    /** The user has been put on the blacklist. */
    fun updateBlackState(uid: Int)
}
