/*
 * Same topic list without an EasyRefreshLayout, paging instead through the adapter's load-more
 * callback. canLoadMore ensures at most one load-more request is outstanding. A request clears it;
 * a returned appended page restores it only if that page had items; a refresh always resets it.
 */
package com.valtetor.dm78.ui.mine.topic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.model.UserTopicListModel
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.EasyRefreshLayout

class UserTopicLoadMoreFragment : UserTopicFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    override fun getEasyLayout(): EasyRefreshLayout? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_user_head_info
    }

    // Cleared once a load-more page comes back empty; reset on refresh
    private var canLoadMore = true

    override fun showTopicList(userTopicListModel: UserTopicListModel, isNoRefresh: Boolean) {
        super.showTopicList(userTopicListModel, isNoRefresh)
        if (isNoRefresh) {
            adapter?.setEnableLoadMore(true)
            adapter?.loadMoreComplete()
            // For example, a returned page of 0 items leaves canLoadMore false, so later scroll
            // triggers fetch nothing until a refresh.
            canLoadMore = userTopicListModel.list.size != 0
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMoreRequested() {
        // Load-more is disabled first, so repeated triggers do nothing until showTopicList enables
        // it again.
        adapter?.setEnableLoadMore(false)
        if (canLoadMore) {
            onLoadMore()
            TLog.e("TAG", "UserReplyInnerFragment onLoadMoreRequested")
            // Cleared right after starting, so a second trigger before the page returns sends no
            // duplicate request.
            canLoadMore = false
        }
    }

    override fun onRefreshing() {
        // Reset before super.onRefreshing, which starts the load.
        adapter?.setEnableLoadMore(true)
        canLoadMore = true
        super.onRefreshing()
    }

    override fun initViews() {
        super.initViews()
        // Registered after super.initViews, because that is where the adapter is created.
        adapter?.setOnLoadMoreListener(this, recyclerView)
    }
}
