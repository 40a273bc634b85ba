/*
 * Loads detail data for a board or a topic and passes it, together with the page type, to a
 * BoardTopicDetailView. The type chooses the endpoint, and both endpoints share one callback. That
 * callback dismisses loading for any response it receives and reports errors through showError.
 */
package com.valtetor.dm78.community.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.BoardTopicDetailMsgResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.community.view.BoardTopicDetailView

/**
 * 版块与话题详情
 */
class TopicDetailPresenter(view: BoardTopicDetailView) : BasePresenter<BoardTopicDetailView>(view) {
    fun loadTopicDetail(id: Int, type: PageType) {
        val requestHelper = RequestHelper(mContext,object : NetCallback<BoardTopicDetailMsgResponseBean>(){
            override fun onNetSuccessed(bean: BoardTopicDetailMsgResponseBean?) {
                // A null bean or a non-success code dismisses loading and reports an error to the view.
                if (bean != null && bean.code == ResultCodes.successCode){
                    view.onGetBoardTopicDetailSuccess(bean,type)
                    view.dismissLoading2()
                } else {
                    view.dismissLoading2()
                    view.showError(bean?.message)
                }
            }

            override fun onNetFailed(s: String) {
                // A network failure only shows the error; dismissLoading2 is not called on this
                // path.
                view.showError(s)
            }

        })

        // TYPE_BOARD calls getBoardTopicDetail and TYPE_TOPIC calls getTopicDetail. Any other type
        // sends no request, so the callback never runs.
        if (type == PageType.TYPE_BOARD){
            ApiClient.getRequestManager().getBoardTopicDetail(id,requestHelper)
        }else{
            if (type == PageType.TYPE_TOPIC){
              ApiClient.getRequestManager().getTopicDetail(id,requestHelper)
            }
        }

    }
}
