/*
 * A bottom dialog that offers reply, report-post, report-user or delete actions for one post held
 * in mPostOptionBean. The caller sets the public fields before the view is built, because initView
 * reads isShowMineDelete once to choose between the report container and the delete container.
 * Taps on the backdrop or cancel button close the dialog. A reply or report tap opens another
 * screen through DIntent and then dismisses. Delete goes only to mOnClickDeletePostItemListener,
 * and the PostView overrides just forward to the interface defaults.
 */
package com.valtetor.dm78.widgets

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.PostLikeResponseBean
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.ReplyPostBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.listutil.setDebouncedClickListener
import com.valtetor.dm78.listutil.setVisibleOrGone
import com.valtetor.dm78.base.dialog.BottomDialogFragment
import com.valtetor.dm78.community.view.PostView
import com.valtetor.dm78.utils.DIntent

class PostOptionDialogFragment : BottomDialogFragment(), PostView,
    View.OnClickListener {

    /**
     * Post the actions work on; when it is null, the reply and report taps return early, so
     * nothing opens and the dialog stays open.
     */
    var mPostOptionBean: PostListResponseBean.Data.InnerData? = null

    /**
     * True shows the delete container and hides the report container, false does the reverse; it
     * is read only in initView, so later changes do not alter the shown view.
     */
    var isShowMineDelete: Boolean = false

    /**
     * Called when delete is tapped; the dialog does not dismiss itself afterwards, so the listener
     * owns closing it.
     */
    var mOnClickDeletePostItemListener: (() -> Unit)? = null

    override fun getLayout(): Int {
        return R.layout.report_pop
    }

    override fun initView() {
        mContentView.findViewById<View>(R.id.fl_pop_report).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_report_tie).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_report_user).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.tv_reply).setOnClickListener(this)
        mContentView.findViewById<View>(R.id.btn_cancel).setOnClickListener(this)

        val tvDeletePost = mContentView.findViewById<View>(R.id.tv_delete_post)
        // Delete bypasses onClick, so it never reaches the dismissAllowingStateLoss at the end of
        // onClick.
        tvDeletePost.setDebouncedClickListener {
            mOnClickDeletePostItemListener?.invoke()
        }

        val llReportContainer = mContentView.findViewById<View>(R.id.ll_report_container)
        llReportContainer.setVisibleOrGone(!isShowMineDelete)

        val llDeleteContainer = mContentView.findViewById<View>(R.id.ll_delete_post)
        llDeleteContainer.setVisibleOrGone(isShowMineDelete)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which falls to the else branch and returns without
        // dismissing.
        when (v?.id) {
            R.id.fl_pop_report, R.id.btn_cancel -> {
                dismiss()
                return
            }
            R.id.tv_reply -> {
                mPostOptionBean?.let {
                    // The post_list_page string is a format pattern filled with the post's fid to
                    // build the detail URL.
                    val postUrl = String.format(getString(R.string.post_list_page), it.fid)
                    DIntent.showPostDetailWebActivity(context, it, postUrl, true)
                } ?: return
            }
            R.id.tv_report_tie -> {
                mPostOptionBean?.let {
                    DIntent.showReportActivity(context, it.pid, PageType.TYPE_POST)
                } ?: return
            }
            R.id.tv_report_user -> {
                mPostOptionBean?.let {
                    DIntent.showReportActivity(context, it.author?.uid, PageType.TYPE_USER)
                } ?: return
            }
            else -> {
                return
            }
        }
        // Reached only after a reply or report screen was launched; every other path has already
        // returned.
        dismissAllowingStateLoss()
    }

    /**
     * Each of these PostView overrides only calls the interface's default behaviour.
     */
    override fun onGetPostListSuccess(bean: PostListResponseBean, isRefresh: Boolean) {
        super.onGetPostListSuccess(bean, isRefresh)
    }

    override fun onPostLikeSuccess(bean: PostLikeResponseBean) {
        super.onPostLikeSuccess(bean)
    }

    override fun onReplyPostSuccess(postUrl: String, bean: ReplyPostBean) {
        super.onReplyPostSuccess(postUrl, bean)
    }

    override fun onPublishPostSuccess(bean: CommonDataBean) {
        super.onPublishPostSuccess(bean)
    }

    override fun onDeletePostSuccess(bean: CommonDataBean, index: Int) {
        super.onDeletePostSuccess(bean, index)
    }

    override fun onReportSuccess(bean: CommonDataBean) {
        super.onReportSuccess(bean)
    }
}
