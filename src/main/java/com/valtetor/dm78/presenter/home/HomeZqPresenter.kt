/*
 * Backs the home screen with two separate requests: a paged list of HomeZqCommonBean items and the
 * home configuration. Each request wraps a NetCallback in a RequestHelper, passes it to
 * ApiClient's request manager and routes the outcome to the HomeView. Failures from either request
 * go to onNetError.
 */
package com.valtetor.dm78.presenter.home

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.home.view.HomeView

/**
 *<pre>
 * desc   : 首页直球预信息  以及主页的配置
 *</pre>
 */
class HomeZqPresenter(view: HomeView) : BasePresenter<HomeView>(view) {

    /**
     * 获取直球预信息
     */
    fun loadHomeZq(page: Int, size: Int, isFirstLoad: Boolean) {
        // getHomeZqList takes its cache flag from consumeFirstLoad, while isFirstLoad itself is
        // forwarded to the view on success.
        val useCache = consumeFirstLoad(isFirstLoad)
        val requestHelper = RequestHelper<HomeZqCommonBean>(mContext, object : NetCallback<HomeZqCommonBean>() {
            override fun onNetSuccessed(responsBean: HomeZqCommonBean?) {
                // A null body or any code other than 200 is dropped, and the view gets no
                // callback.
                if (null != responsBean && 200 == responsBean.code) {
                    view.onGetHomeZqSuccess(responsBean, isFirstLoad)
                }

            }

            override fun onNetFailed(msg: String) {
                view.onNetError(msg)
            }
        })
        ApiClient.getRequestManager().getHomeZqList(page, size, useCache, requestHelper)
    }

    /**
     * 首页配置
     */
    fun loadHomeConfig() {
        val requestHelper = RequestHelper<HomeConfigBean.Data>(mContext, object : NetCallback<HomeConfigBean.Data>() {
            override fun onNetSuccessed(data: HomeConfigBean.Data?) {
                // The config is passed through without checks, so the view may receive null.
                view.onGetHomeConfigSuccess(data)
            }

            override fun onNetFailed(msg: String) {
                view.onNetError(msg)
            }
        })
        ApiClient.getRequestManager().getHomeConfig(requestHelper)
    }
}
