package com.valtetor.dm78.ui.community.presenter

import com.valtetor.dm78.bean.CommunityModel
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.ui.community.view.CommunityView
import com.valtetor.dm78.ui.reply.BasePresenter2

/**
 * The forum's boards (forum/forumlist), by category, for a page that lets the user pick one. As
 * the community tab's presenter does, the id is not sent to the server: it only comes back with
 * the answer in showCommunity.
 */
class BoardPresenter(view: CommunityView) : BasePresenter2<CommunityView>(view) {

    /**
     * id: -39321 for a first load, -39320 for a pull to refresh. With showLoading the view hears
     * onRefreshFinished as the request starts. The answer, or null when the request fails, goes to
     * showCommunity.
     */
    fun loadBoard(id: Int, showLoading: Boolean) {
        HTTPCenter.getWrapper().getBoardList(HTTPCallBackWrapper(mContext, object : HTTPCallBack<CommunityModel>() {
            override fun onNetStart() {
                if (showLoading) {
                    view.onRefreshFinished()
                }
            }

            override fun onNetSuccessed(model: CommunityModel?) {
                view.showCommunity(id, model)
            }

            override fun onNetFailed(result: ResultResponse?) {
                view.showCommunity(id, null)
            }

            override fun onNetError(e: Throwable?) {
                view.showCommunity(id, null)
            }
        }))
    }
}
