package com.valtetor.dm78.ui.mine.message.contract

import com.valtetor.dm78.base.view.MvpView
import com.valtetor.dm78.model.MessageFriendModel

/**
 * 消息列表（提到我的、评论、好友）的回调。每个界面只接它用到的那一种，其余为空实现。
 * 第二个参数为 true 时是后续页（加载更多），false 时是第一页。
 */
interface MessageCommentView : MvpView {

    /**
     * 请求开始
     */
    fun onLoadStart() {}

    /**
     * 提到我的 / 评论 列表的一页
     */
    fun onDataLoaded(model: MessageFriendModel?, isLoadMore: Boolean) {}

    /**
     * 列表没有数据
     */
    fun onDataEmpty() {}

    /**
     * 好友消息列表的一页
     */
    fun onGetMessageFriendSuccess(model: MessageFriendModel?, append: Boolean) {}
}
