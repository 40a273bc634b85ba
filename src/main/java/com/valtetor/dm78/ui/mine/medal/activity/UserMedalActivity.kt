/*
 * Shows one user's medals in a three-column grid with pull-to-refresh and no paging. initViews
 * reads the user id from the intent and wires the title, back button, refresh layout and list. It
 * then creates the presenter and starts a refresh at once. The presenter answers through
 * onMedalsLoaded, onNetError or showError, and each of these calls allComplete on the refresh
 * layout. The adapter holds a footer view, so the list counts as empty when only footer rows
 * remain.
 */
package com.valtetor.dm78.ui.mine.medal.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserMedalBean
import com.valtetor.dm78.listutil.visibleOrGone
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.medal.adapter.UserMedalAdapter
import com.valtetor.dm78.medal.view.MedalView
import com.valtetor.dm78.medal.presenter.UserMedalPresenter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.SkinRevertImageView

/**
 * 勋章墙
 */
class UserMedalActivity: BaseLoadingActivity(), MedalView {

    private var adapter: UserMedalAdapter? = null
    private var presenter: UserMedalPresenter? = null

    /**
     * Stays 0 when the intent lacks Constants.JUMP_UID, because the current value is passed as the
     * fallback.
     */
    private var uid: Int = 0

    override fun initViews() {
        uid = intent.getIntExtra(Constants.JUMP_UID, uid)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.medal_wall)
        findViewById<SkinRevertImageView>(R.id.iv_back).setOnClickListener({ AppActivityManager.getAppManager().finishActivity(this@UserMedalActivity) })
        initRefreshLayout()
        initRecyclerView()

        // Created after the list is set up and before onRefreshing, which calls the presenter
        // through a safe call and would do nothing while it is still null.
        presenter = UserMedalPresenter(this)
        onRefreshing()
    }

    private fun initRefreshLayout() {
        findViewById<EasyRefreshLayout>(R.id.easylayout).setRefreshEventListener(this)
        // Load more is off, so onLoadMore stays empty and onRefreshing always asks the presenter
        // with loadMore false.
        findViewById<EasyRefreshLayout>(R.id.easylayout).setEnableLoadMore(false)
    }

    private fun initRecyclerView() {
        adapter = UserMedalAdapter()
        val recyclerView = findViewById<PullableRecyclerView>(R.id.recy_data)
        recyclerView.setPadding(resources.getDimensionPixelOffset(R.dimen.dp_36),0,resources.getDimensionPixelOffset(R.dimen.dp_30), 0)
        findViewById<RecyclerView>(R.id.recy_data).setAdapter(adapter)
        val layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        // The last item (the footer) spans the whole row
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Compares against the adapter's total count, footer included. For example, 5
                // medals plus the footer gives 6 items, so position 5 takes all 3 spans and
                // positions 0–4 take 1 each.
                return if (position == (adapter?.getItemCount() ?: 0) - 1) 3 else 1
            }
        })
        findViewById<RecyclerView>(R.id.recy_data).setLayoutManager(layoutManager)

        findViewById<PullableRecyclerView>(R.id.recy_data).addItemDecoration(GridDividerItemDecoration(resources.getDimensionPixelOffset(R.dimen.dp_58),0,
                Utils.getDecorationColor(this)))

        adapter?.addFooterView(LayoutInflater.from(this).inflate(R.layout.user_medal_footer_view, findViewById<PullableRecyclerView>(R.id.recy_data), false))

    }

    override fun onRefreshing() {
        presenter?.loadMedals(uid, false)
    }

    override fun onLoadMore() {
    }

    override fun onMedalsLoaded(bean: UserMedalBean?, loadMore: Boolean) {
        dismissLoading()
        // Passes true only when a list arrived with at least one entry; a null bean, null data or
        // null list gives false, the same as an empty list.
        findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete(bean?.data?.list?.isEmpty() == false)
        if (bean != null && bean.data != null) {
            TLog.d(tag, "FragmentRecommend  onRequestRecommendDataSuccess  adapter.setNewData")
            if (!loadMore) {
                // A refresh replaces the whole data set; the addData branch runs only when the
                // presenter reports loadMore true.
                adapter?.setNewData(bean.data!!.list)
            } else {
                adapter?.addData(bean.data!!.list)
            }
        }

        // With only the footer present, itemCount equals footerLayoutCount (1 == 1), so true is
        // passed; if the adapter is null, null == 0 is false.
        findViewById<View>(R.id.include_empty_view_recy_common).visibleOrGone(adapter?.itemCount == (adapter?.footerLayoutCount ?: 0))
    }

    override fun onNetError(err: String?) {
        super.onNetError(err)
        // Passes false after the base handling, so the refresh layout is told to finish even when
        // loading fails.
        findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete(false)
    }

    override fun showError(error: String?) {
        super.showError(error)
        findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_title_recy
    }

    override fun getStatusBarColor(): Int? {
        return R.color.white_title
    }
}
