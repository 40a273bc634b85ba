/*
 * Fetches the mentionable-friend list through HTTPCenter and reports to the AtUserView. On success
 * it passes the model, which may be null, to showUsers. On failure it passes the server's error
 * text to showError.
 */
package com.valtetor.dm78.ui.mine.message.presenter

import com.valtetor.dm78.model.AtUserModel
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.ui.mine.message.contract.AtUserView
import com.valtetor.dm78.ui.reply.BasePresenter2

/**
 * 可 @ 的好友列表（forum/atuserlist）
 */
class AtUserPresenter(view: AtUserView) : BasePresenter2<AtUserView>(view) {

    fun getFriend() {
        HTTPCenter.getWrapper().atUserList(HTTPCallBackWrapper(mContext, object : HTTPCallBack<AtUserModel>() {
            override fun onNetSuccessed(model: AtUserModel?) {
                view.showUsers(model)
            }

            override fun onNetFailed(response: ResultResponse?) {
                // errInfo is null when the failure carries no response or no head.
                view.showError(response?.head?.errInfo)
            }
        }))
    }
}
