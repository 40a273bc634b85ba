/*
 * Loads the series list for a classify id and hands it to the view with one extra last entry: id
 * -1, the total_classify string and the all-classify icon. Only a success code reaches the view,
 * and other codes produce no callback. Network failures go to onNetError.
 */
package com.valtetor.dm78.info.presenter

import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.InfoDetailZqSeriesListResponseBean
import com.valtetor.dm78.info.view.InfoDetailView

class InfoDetailSeriesPresenter(view: InfoDetailView) : BasePresenter<InfoDetailView>(view) {
    fun loadSeries(classifyId: Int) {
        ApiClient.getRequestManager().getInfoDetailSeries(classifyId, consumeFirstLoad(false), RequestHelper<InfoDetailZqSeriesListResponseBean>(mContext, object : NetCallback<InfoDetailZqSeriesListResponseBean>() {
            override fun onNetSuccessed(bean: InfoDetailZqSeriesListResponseBean) {
                if (ResultCodes.successCode == bean.code) {
                    ArrayList<InfoDetailZqSeriesListResponseBean.Data.InnerBean>().apply {
                        // On success, data and list must both be non-null, because !! throws a
                        // NullPointerException otherwise.
                        addAll(bean.data!!.list!!)
                        add(InfoDetailZqSeriesListResponseBean.Data.InnerBean(-1, mContext.getString(R.string.total_classify), "",
                            R.mipmap.icon_all_classify))
                        // The extended copy replaces the bean's list, so the view receives the
                        // same bean with the extra entry at its end.
                        bean.data!!.list = this
                    }
                    view.onGetInfoDetailSeriesSuccess(bean)
                }
            }

            override fun onNetFailed(msg: String) {
                view.onNetError(msg)
            }
        }))
    }
}
