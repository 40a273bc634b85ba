/*
 * Loads one page of HomeZqCommonBean items for a HomeZqView through getHomeZqDetail. The result is
 * passed on with isFirstLoad only when it is non-null with code 200, and failures go to
 * onNetError.
 */
package com.valtetor.dm78.presenter.home

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.home.view.HomeZqView

/**
 *<pre>
 * desc   : 直球预信息
 *</pre>
 */
class ZqCommonPresenter(homeView: HomeZqView) : BasePresenter<HomeZqView>(homeView) {
    fun loadZqCommon(page: Int, size: Int, isFirstLoad: Boolean) {
        val useCache = consumeFirstLoad(isFirstLoad)
        val requestHelper = RequestHelper<HomeZqCommonBean>(mContext, object : NetCallback<HomeZqCommonBean>() {
            override fun onNetSuccessed(responsBean: HomeZqCommonBean?) {
                if (null != responsBean && 200 == responsBean.code) {
                    view.onGetHomeZqCommonSuccess(responsBean, isFirstLoad)
                }
            }

            override fun onNetFailed(msg: String) {
                view.onNetError(msg)
            }
        })
        // The cache flag from consumeFirstLoad is unwrapped with !!, so a null value throws before
        // the request is made.
        ApiClient.getRequestManager().getHomeZqDetail(page, size, useCache!!, requestHelper)
    }

}
