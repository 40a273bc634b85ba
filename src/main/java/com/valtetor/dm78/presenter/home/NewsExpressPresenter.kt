/*
 * Fetches the news express feed page by page for a NewsHomeView and also loads the home
 * configuration. The feed request passes type, page number, page size and source type to
 * getNewsExpress, along with a cache flag from consumeFirstLoad. Only a non-null response with
 * code 200 reaches onGetNewsExpressSuccess, together with isFirstLoad. Both requests report
 * failures through onNetError.
 */
package com.valtetor.dm78.presenter.home

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.NewsExpressBean
import com.valtetor.dm78.home.view.NewsHomeView

/**
 *<pre>
 * desc   : 新闻速递
 *</pre>
 */
class NewsExpressPresenter(view: NewsHomeView) : BasePresenter<NewsHomeView>(view) {
    fun loadNewsExpress(type: Int, pageNo: Int, pageSize: Int, sourceType: Int, isFirstLoad: Boolean) {
        val useCache = consumeFirstLoad(isFirstLoad)
        val requestHelper = RequestHelper<NewsExpressBean>(mContext, object : NetCallback<NewsExpressBean>() {
            override fun onNetSuccessed(responsBean: NewsExpressBean?) {
                if (null != responsBean && 200 == responsBean.code) {
                    view.onGetNewsExpressSuccess(responsBean, isFirstLoad)
                }
            }

            override fun onNetFailed(msg: String) {
                view.onNetError(msg)
            }
        })
        // useCache is unwrapped with !!, so a null from consumeFirstLoad throws here before any
        // request is sent.
        ApiClient.getRequestManager().getNewsExpress(type, pageNo, pageSize, sourceType, useCache!!, requestHelper)
    }

    /**
     * 首页配置
     */
    fun loadHomeConfig() {
        val requestHelper = RequestHelper<HomeConfigBean.Data>(mContext, object : NetCallback<HomeConfigBean.Data>() {
            override fun onNetSuccessed(responsBean: HomeConfigBean.Data) {
                // The config reaches the view as received, with no code check, unlike the feed.
                view.onGetHomeConfigSuccess(responsBean)
            }

            override fun onNetFailed(msg: String?) {
                view.onNetError(msg)
            }
        })
        ApiClient.getRequestManager().getHomeConfig(requestHelper)
    }
}
