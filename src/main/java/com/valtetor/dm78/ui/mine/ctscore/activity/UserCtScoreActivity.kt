/*
 * Shows a paged list of score items in a refreshable recycler, loaded through CtScorePresenter and
 * returned through the ScoreView callbacks. initViews sets up the title, the back button, the
 * refresh layout and the adapter, and only then creates the presenter. It then shows the loading
 * state and starts the first refresh. Both paging callbacks send easylayout's current page, with a
 * flag that marks load-more. onScoreLoaded uses that flag to replace or append the rows, and
 * network or general errors end the pending refresh.
 */
package com.valtetor.dm78.ui.mine.ctscore.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CtScoreBean
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.ui.score.adapter.CtScoreAdapter
import com.valtetor.dm78.ui.score.presenter.CtScorePresenter
import com.valtetor.dm78.score.view.ScoreView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import kotlinx.android.synthetic.main.layout_title_recy.*

class UserCtScoreActivity : BaseLoadingActivity(), ScoreView {
    // Filled from the Constants.JUMP_UID extra in initViews, and 0 if the extra is missing.
    private var jumpUid = 0

    private var adapter: CtScoreAdapter? = null

    private fun initRecycler() {
        adapter = CtScoreAdapter()
        recy_data.setPadding(resources.getDimensionPixelOffset(R.dimen.dp_14), 0, resources.getDimensionPixelOffset(R.dimen.dp_14), 0)
        recy_data.adapter = adapter
        recy_data.layoutManager = LinearLayoutManager(this)

        // Opens the detail screen for the tapped score item, with its id and name and the score
        // title. A null name throws at the !!.
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.getItem(position)?.let { comment ->
                DIntent.showCtActivity(this, comment.id, comment.name!!, getString(R.string.ct_score))
            }
        }
    }

    private fun initRefreshLayout() {
        easylayout.setRefreshEventListener(this)
        easylayout.setEnableLoadMore(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_title_recy
    }

    override fun getStatusBarColor(): Int? = R.color.white_title

    private var presenter: CtScorePresenter? = null

    override fun initViews() {
        jumpUid = intent.getIntExtra(Constants.JUMP_UID, jumpUid)
        tv_title.text = getString(R.string.ct_score)
        iv_back.setOnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }
        initRefreshLayout()
        initRecycler()
        presenter = CtScorePresenter(this)
        showLoading()
        onRefreshing()
    }

    override fun onNetError(message: String?) {
        super.onNetError(message)
        // The refresh layout is told the load is done, with false as on an empty page.
        easylayout.allComplete(false)
    }

    override fun showError(errorMsg: String?) {
        super.showError(errorMsg)
        easylayout.allComplete(false)
    }

    override fun onRefreshing() {
        presenter?.loadScores(easylayout.mPage, false)
    }

    override fun onLoadMore() {
        presenter?.loadScores(easylayout.mPage, true)
    }

    override fun onScoreLoaded(scoreBean: CtScoreBean?, isLoadMore: Boolean) {
        dismissLoading()
        // A null bean, null data, null list or empty list all give false. A list of 5 gives true.
        val hasData = scoreBean?.data?.list?.isNotEmpty() ?: false
        easylayout.allComplete(hasData)
        scoreBean?.data?.let { data ->
            TLog.d(tag2, "FragmentRecommend  onRequestRecommendDataSuccess  adapter.setNewData")
            // Only a refresh replaces the data and updates the empty view from the new list. A
            // load-more appends and leaves the empty view unchanged.
            if (!isLoadMore) {
                adapter?.setNewData(data.list)
                ViewUtils2.setVisibleOrGone(include_empty_view_recy_common, data.list.isNullOrEmpty())
            } else {
                adapter?.addData(data.list)
            }
        }
    }
}
