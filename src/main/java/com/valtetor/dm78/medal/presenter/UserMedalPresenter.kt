/*
 * Fetches a user's medals over the network and hands the result to the MedalView held by
 * BasePresenter. The callback calls the view directly on both success and failure.
 */
package com.valtetor.dm78.medal.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.UserMedalBean
import com.valtetor.dm78.medal.view.MedalView
import com.valtetor.dm78.utils.TLog

/**
 * 用户勋章
 */
class UserMedalPresenter(view:MedalView) : BasePresenter<MedalView>(view) {

    /**
     * Only a bean with code 200 reaches onMedalsLoaded, with isLoadMore passed through unchanged.
     * A null bean or any other code is dropped, and the view is not called. Failures are logged
     * and forwarded to onNetError.
     */
    fun loadMedals(id: Int, isLoadMore: Boolean) {

        val helper = RequestHelper(context,object : NetCallback<UserMedalBean>(){
            override fun onNetSuccessed(bean: UserMedalBean?) {

                bean?.let {
                    if (200 == it.code) {
                        view.onMedalsLoaded(bean,isLoadMore)
                    }
                }


            }

            override fun onNetFailed(throwable: String?) {
                TLog.e(className, "requestRecommendList onNetFailed   throwable.message=$throwable")
                view.onNetError(throwable)
            }

        })

        // The numeric id is sent as its decimal string.
        ApiClient.getRequestManager().requestUserMedals(id.toString(),helper)

    }
}
