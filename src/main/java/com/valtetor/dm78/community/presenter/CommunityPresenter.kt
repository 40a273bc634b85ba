/*
 * Loads community home data, filtered community lists, the full board list and topic search
 * results, and hands each result to a CommunityView. Every method wraps its view updates in a
 * NetCallback inside a RequestHelper and passes that helper to the request manager from ApiClient.
 * Successful responses go to the matching view callback and then dismissLoading2, while failures
 * go to showError. loadCommunityList alone reads state from outside this class: the inherited
 * firstLoad flag, consumeFirstLoad and two cache flags in DmSpUtils, which together decide whether
 * the list request may use the cache.
 */
package com.valtetor.dm78.community.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.CommunityHomeResponseBean
import com.valtetor.dm78.bean.CommunityListCombineBean
import com.valtetor.dm78.bean.TotalBoardListResponseBean
import com.valtetor.dm78.bean.TotalTopicListResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.cache.CacheKeys
import com.valtetor.dm78.community.view.CommunityView
import com.valtetor.dm78.utils.DmSpUtils

class CommunityPresenter(view:CommunityView) : BasePresenter<CommunityView>(view){

    fun loadCommunityHome(){
        val requestHelper = RequestHelper(mContext,object : NetCallback<CommunityHomeResponseBean>(){
            override fun onNetSuccessed(bean: CommunityHomeResponseBean?) {
                // A null bean or any code other than success is ignored, so no view method runs
                // and loading is not dismissed.
                if (bean != null && bean.code == ResultCodes.successCode){
                    view.onGetCommunityHomeDataSuccess(bean)
                    view.dismissLoading2()
                }
            }

            override fun onNetFailed(s: String) {
                view.showError(s)
            }

        })

        ApiClient.getRequestManager().getCommunityHome(requestHelper)
    }

    fun loadCommunityList(boardId: Int?, typeId: Int?, subTypeId: Int?, page: Int, isLoadMore: Boolean,
                          type: PageType) {
        val requestHelper = RequestHelper(mContext,object :
            NetCallback<CommunityListCombineBean>() {
            override fun onNetSuccessed(bean: CommunityListCombineBean) {
                view.onGetCommunityListDataSuccess(bean,isLoadMore)
                view.dismissLoading2()
            }

            override fun onNetFailed(s: String) {
                view.showError(s)
            }
        })
        // Board pages sort by "top" and every other page type by "new"; for example, TYPE_THREAD
        // sends "new".
        val orderType = if (type == PageType.TYPE_BOARD) "top" else "new"
        // read before getUseCache, which may update the first-load state
        val firstLoad: Boolean = this.firstLoad
        // This result is only the starting value; the branches below can force it to false.
        var useCache: Boolean = consumeFirstLoad(isLoadMore)

        // Only thread pages can keep the cache; every other type falls to the else branch and
        // always requests with useCache false.
        if (type == PageType.TYPE_THREAD){
            // On the first thread load, if either the tag flag or the like flag is set, both are
            // cleared together and this request skips the cache, so later loads depend on those
            // flags only after something sets them again.
            if (firstLoad && (DmSpUtils.sp().getBoolean(CacheKeys.cacheKeyTag,false) || DmSpUtils.sp().getBoolean(CacheKeys.postLikeKey,false))){
                DmSpUtils.sp().putBoolean(CacheKeys.cacheKeyTag,false)
                DmSpUtils.sp().putBoolean(CacheKeys.postLikeKey,false)
                useCache = false
            }
        }else{
            useCache = false
        }
        ApiClient.getRequestManager().getCommunityList(boardId,typeId,subTypeId,page,orderType,useCache,requestHelper)
    }

    fun loadTotalBoardList(){
        val requestHelper = RequestHelper(mContext,object :
            NetCallback<TotalBoardListResponseBean>() {
            override fun onNetSuccessed(bean: TotalBoardListResponseBean) {
                view.onGetTotalBoardListSuccess(bean)
                view.dismissLoading2()
            }

            override fun onNetFailed(s: String) {
                view.showError(s)
            }

        })
        ApiClient.getRequestManager().getTotalBoardList(requestHelper)
    }

    /**
     * The query string is passed through unchanged.
     */
    fun loadTotalTopicList(query:String){
        val requestHelper = RequestHelper(mContext,object :
            NetCallback<TotalTopicListResponseBean>() {
            override fun onNetSuccessed(bean: TotalTopicListResponseBean) {
                view.onGetTotalTopicListSuccess(bean)
                view.dismissLoading2()
            }

            override fun onNetFailed(s: String) {
                view.showError(s)
            }

        })
        ApiClient.getRequestManager().getTotalTopicList(query,requestHelper)
    }
}
