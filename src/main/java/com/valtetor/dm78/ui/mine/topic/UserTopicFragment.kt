/*
 * Lists a user's topics through the relation presenter inherited from BaseRelationFragment.
 * initViews builds the adapter and recycler, sets the relation type to "topic", shows loading and
 * starts a refresh. loadData forwards type, relationType and the refresh flag to the presenter.
 * showTopicList then either appends a page or replaces the list and picks the empty or content
 * view.
 */
package com.valtetor.dm78.ui.mine.topic

import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.model.UserTopicListModel
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity
import com.valtetor.dm78.ui.mine.relation.view.base.BaseRelationFragment
import com.valtetor.dm78.ui.mine.topic.view.adapter.UserTopicInnerAdapter
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog

open class UserTopicFragment : BaseRelationFragment() {

    protected var adapter: UserTopicInnerAdapter? = null
        private set

    override fun initViews() {
        super.initViews()

        TLog.i("TAG", "UserTopicFragment init")
        adapter = UserTopicInnerAdapter()
        // Extra padding is turned on only when the host is UserHeadDataActivity.
        adapter?.setPaddingEnabled(activity is UserHeadDataActivity)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = adapter
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = (adapter as UserTopicInnerAdapter).data.get(position)
            when (view.id) {
                R.id.tv_reply_amount -> {
                    DIntent.article(activity, item.topic_id, 1, resources.getString(R.string.mta_event_user_relateion))
                }
            }
        }

        // relationType must be set before onRefreshing, because loadData passes it to the
        // presenter.
        setRelationType("topic")
        showLoading()
        onRefreshing()
    }

    override fun showTopicList(userTopicListModel: UserTopicListModel, isNoRefresh: Boolean) {
        easyLayout?.allComplete(0);
        hideLoading();
        val list = userTopicListModel.list
        // An appended page never switches the empty or content view, so an empty later page leaves
        // the existing rows visible.
        if (isNoRefresh) {
            adapter?.addData(list)
        } else {
            adapter?.setNewData(list)
            if (list == null || list.size == 0) {
                showEmptyLayout();
            } else {
                showContentView()
            }
        }
    }

    override fun loadData(refresh: Boolean) {
        presenter?.loadRelationData(type, relationType, refresh)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
