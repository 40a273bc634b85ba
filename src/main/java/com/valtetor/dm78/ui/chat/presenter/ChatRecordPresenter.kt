/*
 * Fetches a user's chat history and sends chat messages for a ChatView. Each method builds a
 * RequestHelper around a one-off NetCallback, using the presenter's context, and hands it to the
 * shared request manager. Replies come back through that callback: code-200 bodies go to the view,
 * and failure messages go to onNetError.
 */
package com.valtetor.dm78.ui.chat.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.ChatRecordResBean
import com.valtetor.dm78.bean.SendChatMsgResBean
import com.valtetor.dm78.chat.view.ChatView

class ChatRecordPresenter constructor(view: ChatView?) : BasePresenter<ChatView>(view) {
    /**
     * Requests one page of up to 100 records. isLoadMore is captured and handed back to the view
     * unchanged along with the reply.
     */
    fun loadChatRecords(userId: String, page: Int, isLoadMore: Boolean) {
        val helper = RequestHelper(context,
                callback = object : NetCallback<ChatRecordResBean>() {
                    override fun onNetSuccessed(t: ChatRecordResBean?) {
                        if (200 == t!!.code) view.onChatRecordLoaded(t, isLoadMore)
                    }

                    override fun onNetFailed(message: String?) {
                        view.onNetError(message)
                    }
                })
        ApiClient.getRequestManager().getChatRecords(userId, page, 100, helper)
    }

    fun sendChatMessage(userId: String, msg: String) {
        val helper = RequestHelper(context,
                callback = object : NetCallback<SendChatMsgResBean>() {
                    override fun onNetSuccessed(t: SendChatMsgResBean?) {
                        // Loading is dismissed only here, after the sent message has reached the
                        // view.
                        if (200 == t!!.code) {
                            view.onChatMsgSent(t)
                            view.dismissLoading(true)
                        }
                    }

                    override fun onNetFailed(message: String?) {
                        view.onNetError(message)
                    }
                })
        ApiClient.getRequestManager().sendChatMsg(userId, msg, helper)

    }
}
