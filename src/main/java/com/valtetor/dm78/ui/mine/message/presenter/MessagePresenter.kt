/*
 * Loads the message home screen. loadData asks for the session list and then, through refreshData,
 * for the badge counts; refreshData alone updates only the badges. Both calls are asynchronous, so
 * their callbacks may arrive in either order.
 */
package com.valtetor.dm78.ui.mine.message.presenter

import com.valtetor.dm78.model.Heart
import com.valtetor.dm78.model.MessageModel
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.ui.mine.message.contract.MessageListener
import com.valtetor.dm78.ui.reply.BasePresenter2

/**
 * 我的消息首页：消息用户列表（message/pmsessionlist）和消息红点（message/heart）
 */
class MessagePresenter(view: MessageListener) : BasePresenter2<MessageListener>(view) {

    /**
     * 加载消息用户列表和红点
     */
    fun loadData() {
        HTTPCenter.getWrapper().getMessageUserList(HTTPCallBackWrapper(mContext, object : HTTPCallBack<MessageModel>() {
            override fun onNetSuccessed(model: MessageModel?) {
                view.onGetMessageListSuccess(model)
            }

            override fun onNetFailed(response: ResultResponse?) {
                // The list screen still ends its refresh state with no data.
                view.onGetMessageListSuccess(null)
            }
        }))
        // The badge request is sent right after the list request, without waiting for its reply.
        refreshData()
    }

    /**
     * 只刷新红点（回到本页时）
     */
    fun refreshData() {
        HTTPCenter.getWrapper().heart(HTTPCallBackWrapper(mContext, object : HTTPCallBack<Heart>() {
            override fun onNetSuccessed(heart: Heart?) {
                view.onGetHeartSuccess(heart)
            }

            // A failed badge request reports nothing, so the view keeps the counts it last showed.
            override fun onNetFailed(response: ResultResponse?) {
            }
        }))
    }
}
