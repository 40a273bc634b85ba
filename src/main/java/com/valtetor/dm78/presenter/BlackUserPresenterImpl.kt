/*
 * Each public call wraps a NetCallback in a RequestHelper built with the presenter's context and
 * passes it to ApiClient's request manager; the callback then drives the view. Adding and removing
 * share changeHelper and differ only in the view call run on success, which gets the same uid. A
 * failure with no reply also goes to onNetError.
 */
package com.valtetor.dm78.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.Author
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.contract.BlackUserPresenter
import com.valtetor.dm78.contract.BlackUserView
import com.valtetor.dm78.utils.ToastUtil

/**
 * The logged-in user's blacklist: loads it, and puts users on it or takes them off. A refused
 * request reports the server's message through onNetError.
 */
class BlackUserPresenterImpl(view: BlackUserView) : BasePresenter<BlackUserView>(view), BlackUserPresenter {

    override fun getBlackUserList() {
        val helper = RequestHelper(context, object : NetCallback<BaseBeanList<Author>>() {
            override fun onNetSuccessed(bean: BaseBeanList<Author>?) {
                // A null bean makes the safe call yield null, so it falls to the else branch and
                // onNetError gets null.
                if (bean?.success() == true) {
                    // orEmpty turns a missing data list into an empty one, so an empty blacklist
                    // still reaches showBlackUsers.
                    view?.showBlackUsers(bean.data.orEmpty().toMutableList())
                } else {
                    view?.onNetError(bean?.message)
                }
            }

            override fun onNetFailed(msg: String?) {
                view?.onNetError(msg)
            }
        })
        ApiClient.getRequestManager().getBlackUsers(helper)
    }

    override fun addBlackUser(uid: Int) {
        ApiClient.getRequestManager().addBlackUser(uid, changeHelper { view?.updateBlackState(uid) })
    }

    override fun removeBlackUser(uid: Int) {
        ApiClient.getRequestManager().removeBlackUser(uid, changeHelper { view?.onUnblackSuccess(uid) })
    }

    /** For a put-on or take-off request: success toasts the server's message, then runs onDone. */
    private fun changeHelper(onDone: () -> Unit) =
        RequestHelper(context, object : NetCallback<CommonDataBean>() {
            override fun onNetSuccessed(bean: CommonDataBean?) {
                // Success here means code equals ResultCodes.successCode; the toast does not use
                // view, so it shows even when view is null.
                if (bean?.code == ResultCodes.successCode) {
                    ToastUtil.showShortToast(bean.message)
                    onDone()
                } else {
                    view?.onNetError(bean?.message)
                }
            }

            override fun onNetFailed(msg: String?) {
                view?.onNetError(msg)
            }
        })
}
