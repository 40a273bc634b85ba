/*
 * Shows the users of one relation in a RelationUserAdapter list. initViews switches the page to
 * TYPE_USER, takes the relation from the host, wires the taps and asks for the first page.
 * loadData passes type and relationType to the presenter. Its answer comes back to showUserList,
 * either as a page that replaces the list or one that is appended to it.
 */
package com.valtetor.dm78.ui.mine.relation.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.model.FriendData
import com.valtetor.dm78.model.UserRelationModel
import com.valtetor.dm78.ui.mine.relation.presenter.RelationPresenter
import com.valtetor.dm78.ui.mine.relation.view.activity.UserRelationActivity
import com.valtetor.dm78.ui.mine.relation.view.adapter.RelationUserAdapter
import com.valtetor.dm78.ui.mine.relation.view.base.BaseRelationFragment
import com.valtetor.dm78.utils.DIntent

/**
 * The users list of the relation screen: the users related to the host's user in the host's
 * relation ("follow", "followed", "friend"). A tap opens the user's page, or, when the host picks
 * a friend (isExit), hands the user back to the host.
 */
class FriendListFragment : BaseRelationFragment() {

    private var adapter: RelationUserAdapter? = null

    override fun initViews() {
        super.initViews()
        // This must be set before the first request, since loadData sends type to the presenter
        // and the base default is TYPE_TOPIC.
        type = RelationPresenter.TYPE_USER
        val host = activity as? UserRelationActivity
        // A host other than UserRelationActivity leaves relationType null.
        setRelationType(host?.userRelation)
        adapter = RelationUserAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            val user = adapter?.getItem(position) ?: return@setOnItemClickListener
            // isExit is read at each tap, not once at setup, so the host's mode at tap time
            // decides between picking a friend and opening the user's page.
            if (host != null && host.isExit) {
                val friend = FriendData()
                friend.uid = user.uid
                friend.username = user.name
                host.finishWithFriend(friend)
            } else {
                DIntent.showUserCenterActivity2(mContext, user.uid, getString(R.string.mta_event_user_relateion))
            }
        }
        showLoading()
        // onRefreshing calls loadData(true), so the first request is a refresh and its answer
        // replaces the list.
        onRefreshing()
    }

    override fun loadData(refresh: Boolean) {
        presenter?.loadRelationData(type, relationType, refresh)
    }

    override fun showUserList(userRelationModel: UserRelationModel, isNoRefresh: Boolean) {
        easyLayout?.allComplete(0)
        hideLoading()
        val list = userRelationModel.list
        // An appended page with a null list changes nothing. A refresh with a null or empty list
        // clears the adapter and shows the empty view.
        if (isNoRefresh) {
            list?.let { adapter?.addData(it) }
        } else {
            adapter?.setNewData(list)
            if (list.isNullOrEmpty()) {
                showEmptyLayout()
            } else {
                showContentView()
            }
        }
    }
}
