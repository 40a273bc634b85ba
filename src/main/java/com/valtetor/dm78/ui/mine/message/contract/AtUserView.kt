/*
 * Mentionable-friends contract: showUsers gets the list, which may be null.
 */
package com.valtetor.dm78.ui.mine.message.contract

import com.valtetor.dm78.base.view.MvpView
import com.valtetor.dm78.model.AtUserModel

/**
 * \@ 好友选择：可提及的好友列表的回调
 */
interface AtUserView : MvpView {

    fun showUsers(model: AtUserModel?)
}
