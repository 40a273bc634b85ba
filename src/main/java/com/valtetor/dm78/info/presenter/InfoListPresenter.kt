/*
 * Requests one page of info items for a classify id and keyword and forwards the response to the
 * view. The refresh flag is passed through unchanged, so the view decides what a refresh means.
 */
package com.valtetor.dm78.info.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.info.view.InfoListView

class InfoListPresenter(view: InfoListView) : BasePresenter<InfoListView>(view) {
    fun loadList(classifyId: Int, keyword: String, page: Int, refresh: Boolean) {
        // The page size is fixed at 10.
        ApiClient.getRequestManager().getInfoListData(classifyId, keyword, page, 10,
            consumeFirstLoad(false), RequestHelper<InfoListDataResponseBean>(mContext, object : NetCallback<InfoListDataResponseBean>() {
                override fun onNetSuccessed(bean: InfoListDataResponseBean) {
                    // A non-success code goes to onNetError with the server's message.
                    if (ResultCodes.successCode == bean.code) {
                        view.onGetInfoListSuccess(bean, refresh)
                    } else {
                        view.onNetError(bean.message)
                    }
                }

                override fun onNetFailed(msg: String) {
                    view.onNetError(msg)
                }
            }))
    }
}
