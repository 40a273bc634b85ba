package com.valtetor.dm78.ui.community.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.bean.ImageTextLikeResponseBean
import com.valtetor.dm78.bean.PostLikeResponseBean
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.bean.rxbus.PostLikeBean
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.ui.community.view.LikeView
import com.valtetor.dm78.ui.reply.BasePresenter2

/**
 * Likes of topics for a page that shows a like button (LikeView): the like states of some topics,
 * and liking one.
 */
class CommunityPresenter(view: LikeView) : BasePresenter2<LikeView>(view) {

    /** Asks the like states of the topics whose ids are given, comma-separated (e.g. "12,15"). */
    fun loadIdsList(ids: String) {
        val helper = RequestHelper(mContext, object : NetCallback<BaseBeanList<ImageTextLikeResponseBean>>() {
            override fun onNetSuccessed(bean: BaseBeanList<ImageTextLikeResponseBean>?) {
                if (bean != null && bean.success()) {
                    view.showLikeList(bean)
                }
            }

            override fun onNetFailed(s: String) {
            }
        })
        ApiClient.getRequestManager().getThreadLikes(ids, helper)
    }

    /**
     * Likes the topic; position is handed back with the result so the page can tell its own button
     * (-1) from a list row. Other lists hear of the like through PostLikeBean.
     */
    fun likeItem(topicId: Int, position: Int) {
        val helper = RequestHelper(mContext, object : NetCallback<PostLikeResponseBean>() {
            override fun onNetSuccessed(bean: PostLikeResponseBean?) {
                val data = bean?.data
                if (bean != null && bean.code == ResultCodes.successCode && data != null) {
                    RxBus.getInstance().sendEvent(PostLikeBean(data))
                    view.showLikeUpdate(
                        ImageTextLikeResponseBean(data.tid ?: topicId, data.likes ?: 0, data.is_like ?: 0),
                        position
                    )
                }
            }

            override fun onNetFailed(s: String) {
            }
        })
        ApiClient.getRequestManager().likePost(topicId, helper)
    }
}
