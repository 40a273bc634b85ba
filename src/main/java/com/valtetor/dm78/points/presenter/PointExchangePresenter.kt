/*
 * Loads point-exchange records and the reward list, and exchanges a reward, reporting each result
 * to a PointView. Each method follows the same path: it wraps a one-off NetCallback in a
 * RequestHelper and hands that helper to an ApiClient call. The callback sends a code-200 response
 * to the matching view method and a network failure to onNetError. For records and rewards, a
 * response with any other code reaches the view by neither path, so the view hears nothing.
 */
package com.valtetor.dm78.points.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.PointExRecordResBean
import com.valtetor.dm78.bean.PointExResBean
import com.valtetor.dm78.bean.PointRewardResBean
import com.valtetor.dm78.point.view.PointView

class PointExchangePresenter : BasePresenter<PointView> {

    constructor(v: PointView) : super(v)

    /**
     * 加载积分兑换记录
     */
    fun loadExRecords(page: Int, isLoadMore: Boolean) {
        // The callback captures isLoadMore and hands it back unchanged, so the view can tell a new
        // page to append from a fresh list to replace.
        val requestHelper = RequestHelper(mContext, object : NetCallback<PointExRecordResBean>() {
            override fun onNetSuccessed(bean: PointExRecordResBean) {
                if (200 == bean.code) {
                    view.onPointExRecordLoaded(bean, isLoadMore)
                }
            }

            override fun onNetFailed(msg: String?) {
                view.onNetError(msg)
            }

        })

        // The caller passes only the page number; pageSize is not a parameter here, so every page
        // is requested at the same size.
        ApiClient.getInstance().getPointExRecords(
            page,
            pageSize,
            requestHelper
        )
    }

    /**
     * 加载积分兑换奖品列表
     */
    fun loadRewards() {
        val requestHelper = RequestHelper(mContext, object : NetCallback<PointRewardResBean>() {
            override fun onNetSuccessed(bean: PointRewardResBean) {
                if (200 == bean.code) {
                    view.onPointRewardLoaded(bean)
                }
            }

            override fun onNetFailed(msg: String?) {
                view.onNetError(msg)
            }

        })

        ApiClient.getInstance().getPointRewards(
            requestHelper
        )
    }

    /**
     * Exchanges the reward with this id. The view hears back on code 200, as an error with the
     * server's message on any other code, and on a network failure.
     */
    fun exchange(id: String) {
        val requestHelper = RequestHelper(mContext, object : NetCallback<PointExResBean>() {
            override fun onNetSuccessed(bean: PointExResBean) {
                if (200 == bean.code) {
                    view.onPointExchanged(bean)
                } else {
                    // Unlike the two loaders, a non-200 exchange is surfaced through onNetError
                    // with the server's message in place of a network message.
                    view.onNetError(bean.message)
                }
            }

            override fun onNetFailed(msg: String?) {
                view.onNetError(msg)
            }

        })

        ApiClient.getInstance().exchangePoint(
            id,
            requestHelper
        )
    }
}
