/*
 * Callbacks of MessagePresenter: the unread badge data and the list of message sessions, each
 * possibly null.
 */
package com.valtetor.dm78.ui.mine.message.contract

import com.valtetor.dm78.model.Heart
import com.valtetor.dm78.model.MessageModel

/**
 * 我的消息首页：消息红点（heart）和消息用户列表的回调
 */
interface MessageListener {

    fun onGetHeartSuccess(heart: Heart?)

    fun onGetMessageListSuccess(model: MessageModel?)
}
