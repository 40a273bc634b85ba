/*
 * Loads two kinds of data for a LetterNotifyView: a per-type common-data check and pages of letter
 * notifications. Each method wraps a NetCallback in a RequestHelper and passes it to the shared
 * request manager. Code-200 replies reach the view, and network failures go to onNetError with
 * their message.
 */
package com.valtetor.dm78.ui.chat.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.LetterNotifyResBean
import com.valtetor.dm78.chat.view.LetterNotifyView

class LetterNotifyPresenter constructor(view: LetterNotifyView?) : BasePresenter<LetterNotifyView>(
        view) {

    /**
     * On success the view gets back only the requested type, not the reply body. A null code, or
     * any code other than 200, produces no callback at all.
     */
    fun loadCommonData(type: Int) {
        val helper = RequestHelper(context,
                callback = object : NetCallback<CommonDataBean>() {
                    override fun onNetSuccessed(t: CommonDataBean?) {
                        val code = t!!.code
                        if (code != null && 200 == code) view.onUnreadCountLoaded(type)
                    }

                    override fun onNetFailed(message: String?) {
                        view.onNetError(message)
                    }
                })
        ApiClient.getRequestManager().getCommonData(type, helper)
    }

    fun loadLetterNotify(page: Int, isLoadMore: Boolean) {
        val helper = RequestHelper(context,
                callback = object : NetCallback<LetterNotifyResBean>() {
                    override fun onNetSuccessed(t: LetterNotifyResBean?) {
                        // A null body throws on !!; only code 200 hands the result and isLoadMore
                        // to the view.
                        if (200 == t!!.code) view.onLetterNotifyLoaded(t, isLoadMore)
                    }

                    override fun onNetFailed(message: String?) {
                        view.onNetError(message)
                    }
                })
        // Each page holds 10 notifications.
        ApiClient.getRequestManager().getLetterNotify(page, 10, helper)
    }
}
