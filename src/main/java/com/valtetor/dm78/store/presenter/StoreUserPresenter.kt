/*
 * Fetches a store user's profile and hands the result to the view. The request goes through
 * ApiClient with the given token. The callback reports success or failure through the view and
 * context inherited from BasePresenter.
 */
package com.valtetor.dm78.store.presenter

import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.StoreUserInfoResponse
import com.valtetor.dm78.store.StoreUserView

class StoreUserPresenter(view: StoreUserView): BasePresenter<StoreUserView>(view) {

    fun fetchStoreUserInfo(userId: String,token: String){
        val netCallback = object :NetCallback<StoreUserInfoResponse>(){
            override fun onNetSuccessed(obj: StoreUserInfoResponse) {
                // userId is not sent in the request; it only passes through to the view with the
                // response.
                view.showUserInfo(obj, userId)
                view.dismissLoading2()
            }

            override fun onNetFailed(msg: String) {
                // The server message in msg is ignored; the view always shows the same localized
                // request-error text.
                view.showError(context.resources.getString(R.string.request_error))
            }
        }
        val requestHelper = RequestHelper(context,netCallback)
        ApiClient.getRequestManager().getStoreUserInfo(token,requestHelper)
    }


}
