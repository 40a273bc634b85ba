/*
 * Requests pages of the notify list for one type, pageSize items each, through one shared request.
 * The two public methods differ only in their callback: loadMessages feeds
 * onGetMessageFriendSuccess, and getMessageFriendList feeds onDataLoaded. onLoadStart fires when a
 * request starts, and a failure is delivered as a null model.
 */
package com.valtetor.dm78.ui.mine.message.presenter

import com.valtetor.dm78.model.MessageFriendModel
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.ui.mine.message.contract.MessageCommentView
import com.valtetor.dm78.ui.reply.BasePresenter2

/**
 * 消息提醒列表（message/notifylist）：type 为 at（提到我的）、post（评论）或 friend（好友）
 */
class MessageCommentPresenter(view: MessageCommentView) : BasePresenter2<MessageCommentView>(view) {

    /**
     * 每页条数
     */
    val pageSize = 10

    /**
     * 好友消息的一页，结果交给 onGetMessageFriendSuccess
     */
    fun loadMessages(type: String?, page: Int) {
        // page > 1 marks a later page: page 1 gives false (first page), page 2 gives true (load
        // more).
        request(type, page) { model -> view.onGetMessageFriendSuccess(model, page > 1) }
    }

    /**
     * 提到我的 / 评论 的一页，结果交给 onDataLoaded
     */
    fun getMessageFriendList(type: String?, page: Int) {
        request(type, page) { model -> view.onDataLoaded(model, page > 1) }
    }

    private fun request(type: String?, page: Int, onLoaded: (MessageFriendModel?) -> Unit) {
        // Every request sends the same pageSize of 10.
        HTTPCenter.getWrapper().notifyMessageList(type, page, pageSize, HTTPCallBackWrapper(mContext, object : HTTPCallBack<MessageFriendModel>() {
            override fun onNetStart() {
                view.onLoadStart()
            }

            override fun onNetSuccessed(model: MessageFriendModel?) {
                onLoaded(model)
            }

            override fun onNetFailed(response: ResultResponse?) {
                // A failed page is handed on as no data, so the screen leaves its loading state.
                onLoaded(null)
            }
        }))
    }
}
