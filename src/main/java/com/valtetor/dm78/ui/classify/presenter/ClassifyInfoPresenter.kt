/*
 * Requests the category listing for one region and routes the outcome to the bound view. loadInfo
 * shows a loading indicator first, and each completed path (server code "200", another server
 * code, network error, failed response) ends in a view call plus hideLoading; a null bean on
 * success triggers neither.
 */
package com.valtetor.dm78.ui.classify.presenter

import com.valtetor.dm78.net.http.HttpCenter
import com.valtetor.dm78.system.http.HTTPCallBackWrapper as RequestTask
import com.valtetor.dm78.system.http.HTTPCallBack as ResponseCallback
import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.ui.classify.view.contract.ClassifySelectContract
import com.valtetor.dm78.ui.reply.BasePresenter2
import com.valtetor.dm78.utils.TLog

class ClassifyInfoPresenter(v: ClassifySelectContract.ClassifySelectView) : BasePresenter2<ClassifySelectContract.ClassifySelectView>(v) {

    fun loadInfo(regionId:Int, isLoadMore:Boolean) {
        view.showLoading()
        val callback = object : ResponseCallback<ClassifyInfoSelectBean>() {
            override fun onNetSuccessed(bean: ClassifyInfoSelectBean?) {
                if (bean != null) {
                    // The code is compared as a string, so only exactly "200" counts as success.
                    if (bean.code == "200"){
                        view.showClassifySelect(bean, isLoadMore)
                    }else{
                        view.showError(bean.message)
                    }
                    view.hideLoading()
                }
            }

            override fun onNetError(throwable: Throwable) {
                TLog.e("InfoDetailPresenter", throwable.message)
                view.showError(throwable.message)
                view.hideLoading()
            }

            override fun onNetFailed(response: ResultResponse) {
                view.showError(response.errcode)
                view.hideLoading()
            }
        }

        val task = RequestTask(context, callback)
        // The second argument is the inverse of isLoadMore, so a first-page request (isLoadMore
        // false) passes true; the task wraps the callback with this presenter's context.
        HttpCenter.getInstance().loadClassifyInfo(regionId, !isLoadMore, task)
    }
}
