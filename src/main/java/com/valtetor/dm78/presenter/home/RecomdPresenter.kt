/*
 * Builds the recommendation page for a RecommendView from one combined response, and also fetches
 * further pages and the home configuration. loadRecomdCombine flattens the response into an
 * ordered list of MultiItemEntity rows and hands that list, with the banners, to the view as a
 * Recomd2CombineTransBean. loadZqCommonPage fetches later pages and tags their items with the same
 * item type. loadHomeConfig only logs its result, and errors from all three requests go to
 * onNetError.
 */
package com.valtetor.dm78.presenter.home

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.bean.Recomd2CombineTransBean
import com.valtetor.dm78.bean.RecomdActivityWrapBean
import com.valtetor.dm78.bean.RecomdCombineBean
import com.valtetor.dm78.bean.RecomdPromotionWrapBean
import com.valtetor.dm78.home.view.RecommendView
import com.valtetor.dm78.utils.TLog

/**
 *<pre>
 * desc   : 推荐
 *</pre>
 */
class RecomdPresenter(view: RecommendView?) : BasePresenter<RecommendView>(view) {
    fun loadRecomdCombine() {
        // consumeFirstLoad is always called with false here, and its result is unwrapped with !!
        // at the request call, so a null would throw.
        val userCache = consumeFirstLoad(false)
        val requestHelper = RequestHelper<RecomdCombineBean>(mContext, object : NetCallback<RecomdCombineBean>() {
            override fun onNetSuccessed(responseBean: RecomdCombineBean) {
                val banners = responseBean.bannerList
                // Rows are ordered promotion, first three items, activity, then the remaining
                // items. Example: with a promotion, five items and an activity, the list is promo,
                // items 0–2, activity, items 3–4.
                val recomdCommonEntities: MutableList<MultiItemEntity> = ArrayList()
                //促销-直球预
                val recomdPromotionData = responseBean.promotion
                if (null != recomdPromotionData) {
                    recomdCommonEntities.add(RecomdPromotionWrapBean(recomdPromotionData))
                }
                //前三个直球预
                val recomdZqDatas = responseBean.zqCommonList
                var recomdZqCommentListTmp: List<HomeZqCommonBean.Data.InnerData>? = null
                if (null != recomdZqDatas) {
                    for (zqData in recomdZqDatas) {
                        // Every item gets type 1 before insertion, including the items held back
                        // until after the activity row.
                        zqData.mItemType = 1
                    }
                    // With exactly three items the tail subList(3, 3) is empty, so nothing follows
                    // the activity. With fewer than three, all items go before the activity and
                    // the tail stays null.
                    if (recomdZqDatas.size >= 3) {
                        recomdCommonEntities.addAll(recomdZqDatas.subList(0, 3))
                        recomdZqCommentListTmp = recomdZqDatas.subList(3, recomdZqDatas.size)
                    } else {
                        recomdCommonEntities.addAll(recomdZqDatas)
                    }
                }
                //活动
                val recomdActivityData = responseBean.activity
                if (null != recomdActivityData) {
                    recomdCommonEntities.add(RecomdActivityWrapBean(recomdActivityData))
                }
                //剩余直球预
                if (null != recomdZqCommentListTmp) {
                    recomdCommonEntities.addAll(recomdZqCommentListTmp)
                }
                // A null banner list becomes an empty mutable list, so the transfer bean never
                // holds null banners.
                val trans = Recomd2CombineTransBean(banners ?: mutableListOf(), recomdCommonEntities)
                view.onGetRecommendSuccess(trans)
            }

            override fun onNetFailed(msg: String?) {
                view.onNetError(msg)
            }
        })
        ApiClient.getRequestManager().getRecommendations(userCache!!, requestHelper)
    }

    fun loadHomeConfig() {
        val requestHelper = RequestHelper<HomeConfigBean.Data>(mContext, object : NetCallback<HomeConfigBean.Data>() {
            override fun onNetSuccessed(data: HomeConfigBean.Data?) {
                TLog.d(className, "Recomd2Presenter getHomeConfig() success  config=" + data)
            }

            override fun onNetFailed(msg: String?) {
                view.onNetError(msg)
            }
        })
        ApiClient.getRequestManager().getHomeConfig(requestHelper)
    }

    fun loadZqCommonPage(currentPage: Int, pageSize: Int) {
        val requestHelper = RequestHelper<HomeZqCommonBean>(mContext, object : NetCallback<HomeZqCommonBean>() {
            override fun onNetSuccessed(responsBean: HomeZqCommonBean) {
                if (responsBean.code == 200) {
                    // Items are tagged type 1 like the first-page items. data and list are
                    // unwrapped with !!, so a 200 response without them throws.
                    for (item in responsBean.data!!.list!!) {
                        item.mItemType = 1
                    }
                    view.onGetRecommendZqSuccess(responsBean)
                }
            }

            override fun onNetFailed(msg: String?) {
                view.onNetError(msg)
            }
        })
        ApiClient.getRequestManager().getHomeZqDetail(currentPage, pageSize, false, requestHelper)
    }
}
