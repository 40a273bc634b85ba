package com.valtetor.dm78.ui.mine.relation.presenter

import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.model.UserInfo
import com.valtetor.dm78.model.UserRelationModel
import com.valtetor.dm78.model.UserTopicListModel
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.system.http.HTTPStatus
import com.valtetor.dm78.ui.mine.relation.view.RelationView

/**
 * The forum lists of one user (the view's uid), a page of PAGE_SIZE at a time: the topics or
 * replies the user posted (user/topiclist) or the users related to them (user/userlist), and the
 * user's profile (user/userinfo). A refresh asks for page 1, a load more for the page after the
 * last one received.
 */
class RelationPresenter(view: RelationView) : BasePresenter<RelationView>(view) {

    /** The last page received. */
    private var page = 1

    /**
     * type picks the list (TYPE_TOPIC or TYPE_USER); relationType is the server's kind of it:
     * "topic" or "reply" for topics, "follow", "followed" or "friend" for users.
     */
    fun loadRelationData(type: String?, relationType: String?, refresh: Boolean) {
        val target = view ?: return
        val nextPage = if (refresh) 1 else page + 1
        if (type == TYPE_USER) {
            HTTPCenter.getWrapper().getUserRelation(relationType, nextPage, PAGE_SIZE, HTTPStatus.DATELINE,
                target.uid.toString(), HTTPCallBackWrapper(context, object : HTTPCallBack<UserRelationModel>() {
                    override fun onNetSuccessed(model: UserRelationModel) {
                        page = nextPage
                        view?.showUserList(model, !refresh)
                    }

                    override fun onNetFailed(result: ResultResponse?) {
                        view?.onNetError(result?.head?.errInfo)
                    }
                }))
        } else {
            HTTPCenter.getWrapper().userTopicList(target.uid, relationType, nextPage, PAGE_SIZE,
                HTTPCallBackWrapper(context, object : HTTPCallBack<UserTopicListModel>() {
                    override fun onNetSuccessed(model: UserTopicListModel) {
                        page = nextPage
                        view?.showTopicList(model, !refresh)
                    }

                    override fun onNetFailed(result: ResultResponse?) {
                        view?.onNetError(result?.head?.errInfo)
                    }
                }))
        }
    }

    /** The user's profile, for showUserInfo. */
    fun loadUserInfo() {
        val target = view ?: return
        HTTPCenter.getWrapper().getUserInfo(target.uid, HTTPCallBackWrapper(context, object : HTTPCallBack<UserInfo>() {
            override fun onNetSuccessed(userInfo: UserInfo) {
                view?.showUserInfo(userInfo)
            }

            override fun onNetFailed(result: ResultResponse?) {
                view?.onNetError(result?.head?.errInfo)
            }
        }))
    }

    companion object {
        /** A user's topics or replies. */
        const val TYPE_TOPIC = "item_article"

        /** Users related to a user. */
        const val TYPE_USER = "item_user"

        const val RELATION_TOPIC = "topic"
        const val RELATION_REPLY = "reply"

        const val PAGE_SIZE = 20
    }
}
