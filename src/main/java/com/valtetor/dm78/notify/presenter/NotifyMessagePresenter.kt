package com.valtetor.dm78.notify.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.ContextHolder
import com.valtetor.dm78.bean.MsgHeartResponseBean
import com.valtetor.dm78.bean.NotifyMsgBean2
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.message.view.MessageHeartView

/**
 * 消息提醒presenter
 */
class NotifyMessagePresenter(view:MessageHeartView) :ContextHolder<MessageHeartView>(view) {


    /**
     * The page size is fixed at 10, and isLoadMore is handed back to the view with the result.
     */
    fun loadNotifyMessages(page:Int,isLoadMore:Boolean){

        val requestHelper = RequestHelper(context!!, object :NetCallback<NotifyMsgBean2>(){
            override fun onNetSuccessed(bean: NotifyMsgBean2) {

                target!!.onNotifyMsgLoaded(bean, isLoadMore)
            }

            override fun onNetFailed(throwable: String?) {
                target!!.onNetError(throwable)
            }
        })

        ApiClient.getRequestManager().requestNotifyMessages(page,10,requestHelper)
    }


    /**
     * 获取提醒红点
     */
    fun loadHeartbeat(){

        // The helper is built even when the check below sends no request.
        val requestHelper = RequestHelper(context, object :NetCallback<MsgHeartResponseBean>(){

            override fun onNetFailed(throwable: String?) {

                target!!.onNetError(throwable)
            }

            override fun onNetSuccessed(bean: MsgHeartResponseBean) {
                target?.onHeartResponse(bean)
            }
        })
        // The heartbeat is requested only when account info exists and reports logged in.
        // Otherwise neither view callback fires.
        AccountManager.getAccountInfo()?.let {
            if (it.isLoggedIn) {
                ApiClient.getRequestManager().requestMsgHeart(requestHelper)
            }
        }
    }

}
