/*
 * Submits comments and requests score data through ApiClient, reporting each result to a
 * PicCommonView. Both methods wrap an anonymous NetCallback in a RequestHelper, and their map key
 * is never sent to the server but passed into the view's success callback, tagging which request
 * the result belongs to. A success shows the result first and then calls dismissLoading2.
 */
package com.valtetor.dm78.presenter.score

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.GoScoreResponseBean
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.pic.PicCommonView

class ScorePresenter(view: PicCommonView) : BasePresenter<PicCommonView>(view) {
    fun submitData(
        id: String,
        webid: String,
        gameid: String,
        key: String,
        mapkey: String
    ) {
        // Arguments go out in gameid, id, webid, key order, unlike this method's parameter order.
        ApiClient.getInstance().submitComment(
            gameid, id, webid, key, RequestHelper<CommonDataBean>(
                mContext,
                object : NetCallback<CommonDataBean>() {
                    override fun onNetSuccessed(bean: CommonDataBean) {
                        val code = bean.code
                        // A null code counts as failure, so only an exact 200 reaches the success
                        // branch. On failure, dismissLoading2 is not called here.
                        if (null == code || 200 != code) {
                            view.showError(bean.message)
                        } else {
                            view.showCommonResult(mapkey, bean)
                            view.dismissLoading2()
                        }
                    }

                    override fun onNetFailed(s: String) {
                        view.showError(s)
                    }
                }))
    }

    fun submitGoScore(mapKey: String, rid: String, page: String) {
        ApiClient.getInstance().requestGoScore(rid, page,
            RequestHelper<GoScoreResponseBean>(mContext, object : NetCallback<GoScoreResponseBean>() {
                override fun onNetSuccessed(bean: GoScoreResponseBean?) {
                    // A null bean or any code other than ResultCodes.SUCCESS is dropped: no error
                    // is shown and dismissLoading2 is not called.
                    if (bean != null && bean.code == ResultCodes.SUCCESS) {
                        view.showGoScore(mapKey, bean)
                        view.dismissLoading2()
                    }
                }

                // Transport failures pass the callback's message string straight to showError.
                override fun onNetFailed(s: String) {
                    view.showError(s)
                }
            }))
    }
}
