package com.valtetor.dm78.ui.mine.reply.view.fragment

import com.valtetor.dm78.ui.mine.relation.presenter.RelationPresenter
import com.valtetor.dm78.ui.mine.topic.UserTopicFragment

/**
 * The replies list of the relation screen (UserRelationActivity): the user's replies, with pull to
 * refresh and load more.
 */
class ReplyListFragment : UserTopicFragment() {

    override fun loadData(refresh: Boolean) {
        presenter?.loadRelationData(type, RelationPresenter.RELATION_REPLY, refresh)
    }
}
