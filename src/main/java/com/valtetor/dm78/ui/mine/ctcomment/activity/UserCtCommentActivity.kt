/*
 * Shows a paged list of comment items in a refreshable recycler, loaded through CtCommentPresenter
 * and returned through the CommentView callbacks. initViews sets up the title, the back button,
 * the refresh layout and the adapter before it creates the presenter. It then shows the loading
 * state and starts the first refresh. Refresh and load-more both send easylayout's current page to
 * the presenter. onCommentLoaded either replaces or appends the adapter data, and both error
 * callbacks end the pending refresh.
 */
package com.valtetor.dm78.ui.mine.ctcomment.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CtCommentBean
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.user.comment.adapter.CtCommentAdapter
import com.valtetor.dm78.ui.comment.presenter.CtCommentPresenter
import com.valtetor.dm78.comment.view.CommentView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import kotlinx.android.synthetic.main.layout_title_recy.*

class UserCtCommentActivity : BaseLoadingActivity(), CommentView {
    // Read from the intent in initViews, and stays 0 when the extra is absent.
    private var jumpUid = 0

    private var adapter: CtCommentAdapter? = null
    private fun initRecycler() {
        adapter = CtCommentAdapter()
        recy_data.setPadding(resources.getDimensionPixelOffset(R.dimen.dp_14), 0, resources.getDimensionPixelOffset(R.dimen.dp_14), 0)
        recy_data.adapter = adapter
        recy_data.layoutManager = LinearLayoutManager(this)
        // A tap opens the detail screen with the tapped item's id and name. The !! throws if that
        // name is null.
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.getItem(position)?.let { comment ->
                DIntent.showCtActivity(this, comment.id, comment.name!!, getString(R.string.ct_comment))
            }
        }
    }

    private var presenter: CtCommentPresenter? = null

    private fun initRefreshLayout() {
        easylayout.setRefreshEventListener(this)
        easylayout.setEnableLoadMore(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_title_recy
    }

    override fun getStatusBarColor(): Int? = R.color.white_title
    override fun initViews() {
        jumpUid = intent.getIntExtra(Constants.JUMP_UID, jumpUid)
        tv_title.text = getString(R.string.ct_comment)
        iv_back.setOnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }
        initRefreshLayout()
        initRecycler()
        presenter = CtCommentPresenter(this)
        showLoading()
        onRefreshing()
    }

    override fun onNetError(message: String?) {
        super.onNetError(message)
        // Ends the pending refresh or load-more with false, the same value a page with no items
        // passes.
        easylayout.allComplete(false)
    }


    override fun onRefreshing() {
        // A full reload and a load-more differ only in the flag, which the presenter echoes back
        // to onCommentLoaded.
        presenter?.loadComments(easylayout.mPage, false)
    }

    override fun onLoadMore() {
        presenter?.loadComments(easylayout.mPage, true)
    }

    override fun showError(errorMsg: String?) {
        super.showError(errorMsg)
        easylayout.allComplete(false)
    }

    override fun onCommentLoaded(commentBean: CtCommentBean?, isLoadMore: Boolean) {
        dismissLoading()
        // This is false when the bean, its data or its list is null, and also when the list is
        // empty. A page with 3 items gives true.
        val hasData = commentBean?.data?.list?.isNotEmpty() ?: false
        easylayout.allComplete(hasData)
        commentBean?.data?.let { data ->
            TLog.d(tag2, "FragmentRecommend  onRequestRecommendDataSuccess  adapter.setNewData")
            // A refresh replaces the rows and shows the empty view only for an empty list. A
            // load-more just appends, so the empty view keeps the state set by the last refresh.
            if (!isLoadMore) {
                adapter?.setNewData(data.list)
                ViewUtils2.setVisibleOrGone(include_empty_view_recy_common, data.list.isNullOrEmpty())
            } else {
                adapter?.addData(data.list)
            }
        }
    }


}
