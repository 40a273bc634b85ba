/*
 * Loads pages of comments for a CommentView, ten per page. The request goes through a
 * RequestHelper wrapping a NetCallback. A code-200 body is handed to onCommentLoaded along with
 * isLoadMore, and a network failure's message goes to onNetError.
 */
package com.valtetor.dm78.ui.comment.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.CtCommentBean
import com.valtetor.dm78.comment.view.CommentView

class CtCommentPresenter constructor(view: CommentView?) : BasePresenter<CommentView>(view) {
    /**
     * page is passed straight to the request manager, with no bounds checking in this method.
     */
    fun loadComments(page: Int, isLoadMore: Boolean) {
        val helper = RequestHelper(context,
                callback = object : NetCallback<CtCommentBean>() {
                    override fun onNetSuccessed(t: CtCommentBean?) {
                        // A null body, or any code other than 200, produces no view callback;
                        // isLoadMore is handed back unchanged.
                        t?.let { if (200 == it.code) view.onCommentLoaded(it, isLoadMore) }
                    }

                    override fun onNetFailed(message: String?) {
                        view.onNetError(message)
                    }
                })
        ApiClient.getRequestManager().getCtComments(page, 10, helper)
    }
}
