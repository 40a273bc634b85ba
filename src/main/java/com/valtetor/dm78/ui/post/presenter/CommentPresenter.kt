/*
 * Sends a comment or a reply to the server through HttpCenter and reports the outcome to a
 * CommentContract.CommentView. Each submit method wraps a ResponseCallback in a RequestTask bound
 * to mContext and hands it to the matching HttpCenter call. Results come back through
 * onNetSuccessed, onNetError or onNetFailed. A response counts as a success only when its code is
 * 200. The companion holds the comment type strings that callers compare against to choose a
 * method.
 */
package com.valtetor.dm78.ui.post.presenter

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommitCommentBean
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.net.http.HttpCenter
import com.valtetor.dm78.system.http.HTTPCallBackWrapper as RequestTask
import com.valtetor.dm78.system.http.HTTPCallBack as ResponseCallback
import com.valtetor.dm78.ui.reply.BasePresenter2
import com.valtetor.dm78.ui.post.contract.CommentContract
import com.valtetor.dm78.utils.TLog

class CommentPresenter(view: CommentContract.CommentView) : BasePresenter2<CommentContract.CommentView>(view) {

    /**
     * On success this calls view.onReplyCommitted. For a non-200 response, the server message
     * "Forbid comment oneself" is replaced by the localized cannot_reply_self text, and any other
     * message is shown unchanged.
     */
    fun submitComment(message: String, idtype: String, images: String, link: String, opinion: Int,
                      commentId: Int, forumId: Int) {
        val task = RequestTask(mContext, object : ResponseCallback<CommitCommentBean>() {
            override fun onNetSuccessed(bean: CommitCommentBean?) {
                if (bean != null && 200 == bean.code) {
                    view.onReplyCommitted(bean)
                    view.hideLoading()
                } else if (bean != null) {
                    if ("Forbid comment oneself" == bean.message) {
                        view.showError(mContext.resources.getString(R.string.cannot_reply_self))
                    } else {
                        view.showError(bean.message)
                    }
                }
            }

            override fun onNetError(throwable: Throwable) {
                TLog.e("InfoDetailPresenter", throwable.message)
                view.showError(throwable.message)
            }

            override fun onNetFailed(response: ResultResponse) {
                view.showError(response.errcode)
            }
        })
        HttpCenter.getInstance().commitComment(message, idtype, images, link, opinion, commentId, forumId, task)
    }


    /**
     * Takes the same arguments as submitComment plus flag and sends them through
     * commitCommentWithFlag. On success it calls onCommentSuccess. Any non-200 message is shown
     * unchanged.
     */
    fun submitCommentWithFlag(message: String, idtype: String, images: String, link: String, opinion: Int,
                      commentId: Int, forumId: Int, flag : Int) {
        val task = RequestTask(mContext, object : ResponseCallback<CommitCommentBean>() {
            override fun onNetSuccessed(bean: CommitCommentBean?) {
                if (bean != null && 200 == bean.code) {
                    view.onCommentSuccess(bean)
                    view.hideLoading()
                } else if (bean != null) {
                    view.showError(bean.message)
                }
            }

            override fun onNetError(throwable: Throwable) {
                TLog.e("InfoDetailPresenter", throwable.message)
                // Unlike submitComment, a null throwable message is shown as an empty string.
                view.showError(throwable.message?: "")
            }

            override fun onNetFailed(response: ResultResponse) {
                // For a failed response the view shows errcode, not a message.
                view.showError(response.errcode)
            }
        })
        HttpCenter.getInstance().commitCommentWithFlag(message, idtype, images, link, opinion, commentId, forumId, flag,task)
    }

    companion object {

        /**
         * The setters are private, so other classes can read these type strings but not change
         * them.
         */
        var typeKb: String = "kb"
            private set
        var typeCt: String = "ct"
            private set
        /**
         * 评论的默认类型
         */
        var defaultType: String  = typeCt
            private set

        /** The comment type of a reply to a floor (kb). */
        fun typeReply(): String = typeKb

        /** The comment type of a comment on the topic itself (ct). */
        fun typeComment(): String = typeCt
    }

}
