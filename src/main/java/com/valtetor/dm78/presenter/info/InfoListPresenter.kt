/*
 * Fetches one page of info-list entries for a key and user type through ApiClient and hands the
 * outcome to an InfoListView. The result arrives asynchronously: a RequestHelper wraps an
 * anonymous NetCallback, so loadInfoList returns nothing and the view is driven from
 * onNetSuccessed or onNetFailed.
 */
package com.valtetor.dm78.presenter.info

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.bean.enum_.UserGetType
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.infolist.InfoListView

class InfoListPresenter(view: InfoListView) : BasePresenter<InfoListView>(view) {

    fun loadInfoList(key: String, userGetType: UserGetType, page: Int, refresh: Boolean) {
        // Page size is fixed at 10, and the caller picks the page number and the user type's type
        // value.
        ApiClient.getInstance().getInfoList(
            key,
            userGetType.type,
            page,
            10,
            RequestHelper<InfoListDataResponseBean>(
                mContext,
                object : NetCallback<InfoListDataResponseBean>() {
                    override fun onNetSuccessed(bean: InfoListDataResponseBean?) {
                        // A null bean or any code other than 200 goes to the view's error method.
                        if (null != bean && 200 == bean.code) {
                            // The refresh flag is handed back untouched with the bean, so the
                            // presenter itself keeps no paging state.
                            view.showInfoList(bean, refresh)
                        } else {
                            view.onNetError(bean?.message)
                        }
                    }

                    override fun onNetFailed(s: String?) {
                        view.onNetError(s)
                    }
                }))
    }
}
