/*
 * Loads store user info for an appid and routes the outcome to the view. loadStoreUserInfo builds
 * a callback, wraps it with the context in a request task and hands it to the shared HTTP center;
 * failure and error both show the request-error string, while success passes the response with the
 * caller's url and then hides loading.
 */
package com.valtetor.dm78.ui.store.presenter

import com.valtetor.dm78.R
import com.valtetor.dm78.net.http.HttpCenter
import com.valtetor.dm78.system.http.HTTPCallBackWrapper as RequestTask
import com.valtetor.dm78.system.http.HTTPCallBack as ResponseCallback
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.bean.StoreUserInfoResponse
import com.valtetor.dm78.ui.reply.BasePresenter2
import com.valtetor.dm78.ui.store.contract.StoreContract
import com.valtetor.dm78.utils.TLog

class StorePresenter(view: StoreContract.StoreInfoView) : BasePresenter2<StoreContract.StoreInfoView>(view) {

    fun loadStoreUserInfo(url:String,appid: String) {
        val callback = object : ResponseCallback<Any>() {

            override fun onNetFailed(response: ResultResponse) {
                view.showError(mContext.resources.getString(R.string.request_error))
            }

            override fun onNetError(throwable: Throwable) {
                TLog.e("InfoDetailPresenter", throwable.message)
                view.showError(mContext.resources.getString(R.string.request_error))
            }

            override fun onNetSuccessed(data: Any?) {
                // A null payload passes through this nullable cast; a payload of any other type
                // throws.
                handleSuccess(data as StoreUserInfoResponse?)
            }


            fun handleSuccess(response: StoreUserInfoResponse?) {
                view.showStoreUserInfo(response,url)
                view.hideLoading()

            }
        }

        val task = RequestTask(mContext,callback)
        HttpCenter.getInstance().execute(appid,task)
    }
}
