/*
 * Loads pages of scores for a ScoreView, ten per page, through a RequestHelper wrapping a
 * NetCallback and the shared request manager.
 */
package com.valtetor.dm78.ui.score.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.CtScoreBean
import com.valtetor.dm78.score.view.ScoreView

class CtScorePresenter constructor(view: ScoreView?) : BasePresenter<ScoreView>(view) {
    fun loadScores(page: Int, isLoadMore: Boolean) {
        val helper = RequestHelper(context,
                callback = object : NetCallback<CtScoreBean>() {
                    override fun onNetSuccessed(t: CtScoreBean?) {
                        // A null body, or any code other than 200, produces no callback.
                        // isLoadMore is handed back unchanged, and failures reach onNetError with
                        // their message.
                        t?.let {
                            if (200 == it.code) view.onScoreLoaded(it, isLoadMore)
                        }
                    }

                    override fun onNetFailed(message: String?) {
                        view.onNetError(message)
                    }
                })
        ApiClient.getRequestManager().getCtScores(page, 10, helper)
    }
}
