/*
 * A bottom-sheet dialog that offers actions on one forum post: reply to it, report the post,
 * report its author, or cancel. The host passes the post in through setImageTextListEntity, and
 * initView wires every option to onClick and creates the presenter with this fragment as its view.
 * Replying opens the comment screen and closes the dialog at once. A report request leaves the
 * dialog open until the presenter calls reportSuccess, which shows a toast and dismisses it.
 */
package com.valtetor.dm78.widgets

import android.app.Activity
import android.content.Context
import android.view.View

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CollectBean
import com.valtetor.dm78.bean.ForumPostListModel
import com.valtetor.dm78.bean.ImageTextListEntity
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.model.UploadPic
import com.valtetor.dm78.base.dialog.BottomDialogFragment as BaseDialog
import com.valtetor.dm78.ui.post.contract.ForumPostView
import com.valtetor.dm78.ui.post.presenter.CommentPresenter
import com.valtetor.dm78.ui.post.presenter.ForumPostListPresenter
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.ToastUtil

class ReportDialogFragment : BaseDialog(), View.OnClickListener, ForumPostView {

    override fun getContext(): Context = activity as Context

    private var mForumPostListPresenter: ForumPostListPresenter? = null

    override fun getLayout(): Int = R.layout.report_pop

    override fun initView() {
        with(mContentView) {
            findViewById<View>(R.id.fl_pop_report).setOnClickListener(this@ReportDialogFragment)
            findViewById<View>(R.id.tv_report_tie).setOnClickListener(this@ReportDialogFragment)
            findViewById<View>(R.id.tv_report_user).setOnClickListener(this@ReportDialogFragment)
            findViewById<View>(R.id.tv_reply).setOnClickListener(this@ReportDialogFragment)
            findViewById<View>(R.id.tv_report_cancel).setOnClickListener(this@ReportDialogFragment)
        }
        mForumPostListPresenter = ForumPostListPresenter(this)
    }

    private var mImageTextListEntity: ImageTextListEntity? = null
    /**
     * A null entity makes the reply and both report options return early, so the dialog neither
     * acts nor closes.
     */
    fun setImageTextListEntity(imageTextListEntity: ImageTextListEntity?) {
        mImageTextListEntity = imageTextListEntity
    }


    /**
     *  Report posting and user
     * */
    override fun onClick(view: View) {
        // Backdrop and cancel only fall through to dismiss, and reply dismisses after launching.
        // Report cases and unknown ids return before dismiss, so closing after a report is left to
        // reportSuccess.
        when (view.id) {
            R.id.fl_pop_report,
            R.id.tv_report_cancel -> {
            }

            R.id.tv_reply -> {
                mImageTextListEntity ?: return
                // Starts the comment screen for a result, passing the post's topic id and its
                // author's nickname.
                DIntent.showPostCommentActivityForResult(
                    activity as Activity,
                    mImageTextListEntity!!.topic_id,
                    1,
                    0,
                    mImageTextListEntity?.let {
                        it.user_nick_name
                    },
                    CommentPresenter.defaultType
                )
            }

            R.id.tv_report_tie -> {
                mImageTextListEntity?.let {
                    // Reports the post by its topic id under the "post" type, with null as the
                    // second argument.
                    mForumPostListPresenter!!.report("post", null, it.topic_id)
                }
                return
            }
            R.id.tv_report_user -> {
                mImageTextListEntity?.let {
                    // Reports the author by user id under the "user" type; the dialog stays open
                    // until the presenter answers.
                    mForumPostListPresenter!!.report("user", null, it.user_id)
                }
                return
            }
            else -> {
                return
            }
        }
        dismiss()
    }

    fun startingCompress() {

    }

    fun compressedError() {

    }

    override fun showUploadFileMsg(msg: String) {

    }

    override fun onSuccess(model: ForumPostListModel) {

    }

    override fun reportSuccess(resultResponse: ResultResponse) {
        // Reached only through the presenter's callback, after a report request from onClick.
        ToastUtil.showShortToast(resources.getString(R.string.report_success))
        dismiss()
    }

    fun startingUpload() {

    }

    override fun onUploadFailed() {

    }

    override fun onUploadSuccess(model: UploadPic?) {

    }

    override fun onUploadPicAllSuccess() {

    }

    override fun onReplySuccess(resultResponse: ResultResponse?) {

    }

    override fun onCollectSuccess(bean: CollectBean, isCollect: Boolean) {

    }
}
