/*
 * Sends a follow request for a board, topic or post and reports the outcome to a FollowPostView.
 * The class also implements PostFollowView, so it can be handed to code that expects that
 * interface. The two-argument overload passes a null name. A response with the success code gives
 * the view the returned data together with the caller's name and then dismisses loading; a null or
 * unsuccessful response triggers no view call.
 */
package com.valtetor.dm78.community.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.FollowPostBoardTopicResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.community.view.FollowPostView
import com.valtetor.dm78.community.view.PostFollowView

class FollowPostPresenter(view: FollowPostView) : BasePresenter<FollowPostView>(view),PostFollowView{

    fun followPostBoardTopic(id: Int, type: PageType) = followPostBoardTopic(id, type, null)

    override fun followPostBoardTopic(id: Int, type: PageType, name: String?) {
        val requestHelper = RequestHelper(mContext,object :
            NetCallback<FollowPostBoardTopicResponseBean>() {
            override fun onNetSuccessed(bean: FollowPostBoardTopicResponseBean?) {
                if (bean != null && bean.code == ResultCodes.successCode){
                    view.onFollowPostBoardTopicSuccess(bean.data,name)
                    view.dismissLoading2()
                }
            }

            override fun onNetFailed(s: String) {
                view.showError(s)
            }

        })
        // The PageType is sent in its string form from buildStrType rather than as the enum.
        ApiClient.getRequestManager().followPostBoardTopic(id,PageType.buildStrType(type),requestHelper)
    }
}
