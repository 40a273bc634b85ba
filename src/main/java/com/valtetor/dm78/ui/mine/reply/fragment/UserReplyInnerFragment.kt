package com.valtetor.dm78.ui.mine.reply.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.model.UserTopicListModel
import com.valtetor.dm78.ui.mine.relation.presenter.RelationPresenter
import com.valtetor.dm78.ui.mine.topic.UserTopicFragment
import com.valtetor.dm78.widgets.EasyRefreshLayout

/**
 * The replies tab of the user head page: the user's replies, a page at a time as the list
 * scrolls to its end (the page refreshes through the host's pull).
 */
class UserReplyInnerFragment : UserTopicFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    // Cleared once a load-more page comes back empty; reset on refresh
    private var canLoadMore = true

    override fun getEasyLayout(): EasyRefreshLayout? = null

    override fun getLayoutId(): Int = R.layout.frag_user_head_info

    override fun initViews() {
        super.initViews()
        adapter?.setOnLoadMoreListener(this, recyclerView)
    }

    override fun loadData(refresh: Boolean) {
        presenter?.loadRelationData(type, RelationPresenter.RELATION_REPLY, refresh)
    }

    override fun showTopicList(userTopicListModel: UserTopicListModel, isNoRefresh: Boolean) {
        super.showTopicList(userTopicListModel, isNoRefresh)
        if (isNoRefresh) {
            adapter?.setEnableLoadMore(true)
            adapter?.loadMoreComplete()
            canLoadMore = !userTopicListModel.list.isNullOrEmpty()
        }
    }

    override fun onLoadMoreRequested() {
        adapter?.setEnableLoadMore(false)
        if (canLoadMore) {
            canLoadMore = false
            onLoadMore()
        }
    }

    override fun onRefreshing() {
        adapter?.setEnableLoadMore(true)
        canLoadMore = true
        super.onRefreshing()
    }
}
