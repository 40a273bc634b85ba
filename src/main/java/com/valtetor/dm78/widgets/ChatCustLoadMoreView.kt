/*
 * Tells the adapter's load-more footer which layout to inflate and which of its children to show
 * while loading, after a failed load and at the end of the list.
 */
package com.valtetor.dm78.widgets

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.valtetor.dm78.R

/**
 * 私信聊天记录的加载更多视图：加载中、加载失败（点击重试）、没有更多记录
 */
class ChatCustLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.layout_chat_load_more_view

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
