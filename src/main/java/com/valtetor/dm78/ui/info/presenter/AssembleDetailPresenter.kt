/*
 * Keeps the last page the server accepted and asks for either page 1 or the next page. The page
 * number moves only when a reply with code "200" arrives, so a failed or rejected load-more is
 * retried with the same page. Rejected answers, network errors and failed responses reach the view
 * through showError; a null reply is dropped without any call to the view.
 */
package com.valtetor.dm78.ui.info.presenter

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.AssembleDetailEntity
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.net.http.HttpCenter
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.ui.info.view.callback.AssembleDetailCallbacks
import com.valtetor.dm78.ui.reply.BasePresenter2
import com.valtetor.dm78.utils.TLog

/**
 * Loads an assemble page page by page: a refresh starts again at page 1, each load-more asks for
 * the next page.
 */
class AssembleDetailPresenter(view: AssembleDetailCallbacks.AssembleDetailView) :
    BasePresenter2<AssembleDetailCallbacks.AssembleDetailView>(view) {

    private var page = 1

    fun loadAssembleDetail(assembleId: Int, tagId: Int, isLoadMore: Boolean) {
        // E.g. after pages 1 and 2 have loaded, page is 2: a load-more asks for 3 and a refresh
        // asks for 1.
        val requestPage = if (isLoadMore) page + 1 else 1
        val callback = object : HTTPCallBack<AssembleDetailEntity>() {
            override fun onNetSuccessed(bean: AssembleDetailEntity?) {
                if (bean == null) return
                if (bean.code == "200") {
                    page = requestPage
                    view.showAssembleDetail(bean, tagId, isLoadMore)
                } else {
                    view.showError(bean.message)
                }
            }

            override fun onNetError(throwable: Throwable?) {
                TLog.e("AssembleDetailPresenter", throwable?.message)
                view.showError(throwable?.message)
            }

            override fun onNetFailed(response: ResultResponse?) {
                // Without a response or errcode, the generic request error text is shown.
                view.showError(response?.errcode ?: mContext.getString(R.string.request_error))
            }
        }
        HttpCenter.getInstance().loadAssembleDetail(assembleId, tagId, requestPage, HTTPCallBackWrapper(mContext, callback))
    }
}
