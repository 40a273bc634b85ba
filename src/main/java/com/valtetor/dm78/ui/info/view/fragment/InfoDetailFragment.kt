/*
 * Lists the series of one region and category in a three-column grid inside a pull-to-refresh
 * layout. Nothing is requested until the page is first shown to the user through loadDataIfNeeded.
 * After that, pull to refresh and load-more call load, which asks for the page number the refresh
 * layout holds. setNavData and seriesCate must be set before then, or no request is made. Replies
 * that arrive after the view is gone only hide the loading state.
 */
package com.valtetor.dm78.ui.info.view.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoDetailEntity2
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.net.http.HttpCenter
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.ui.base.fragment.BaseFragment2
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

/**
 * One page of ActivityInfoDetail: the series of one series category (seriesCate) in the chosen
 * region (setNavData), page by page. A series opens its assemble page, which gets the region and
 * category positions (setPositions) to go back to the classify selector.
 */
class InfoDetailFragment : BaseFragment2(), RefreshEventListener {

    var seriesCate: InfoEntity2.DataBean.SeriesCateBean? = null

    private var navBean: InfoEntity2.DataBean.NavBean? = null
    private var navBeans: List<InfoEntity2.DataBean.NavBean>? = null
    /**
     * Passed on unchanged to the assemble page, together with zhuanquPos.
     */
    private var dataRegionPos = 0
    private var zhuanquPos = 0
    private var adapter: SeriesAdapter? = null
    /**
     * Set as the first load starts, so showing the page again does not reload it; later refreshes
     * are up to the user.
     */
    private var loaded = false

    fun setNavData(navBean: InfoEntity2.DataBean.NavBean, navBeans: List<InfoEntity2.DataBean.NavBean>) {
        this.navBean = navBean
        this.navBeans = navBeans
    }

    fun setPositions(dataRegionPos: Int, zhuanquPos: Int) {
        this.dataRegionPos = dataRegionPos
        this.zhuanquPos = zhuanquPos
    }

    override fun getLayoutRes(): Int = R.layout.frag_info_detail

    override fun initViews() {
        adapter = SeriesAdapter().apply {
            setOnItemClickListener { _, _, position ->
                getItem(position)?.let {
                    DIntent.goAssembleDetailActivity(context, it.id, dataRegionPos, zhuanquPos, navBeans)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rl_index).apply {
            layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            adapter = this@InfoDetailFragment.adapter
        }
        refreshLayout().setRefreshEventListener(this)
        refreshLayout().setEnableLoadMore(true)
    }

    /**
     * The first time the page is shown, its first page is loaded.
     */
    override fun loadDataIfNeeded() {
        if (!loaded) {
            loaded = true
            showLoading()
            onRefreshing()
        }
    }

    override fun onRefreshing() {
        // The refresh layout's page is reset before asking, so load reads the reset page number
        // from mPage.
        refreshLayout().resetPage()
        load(false)
    }

    override fun onLoadMore() {
        load(true)
    }

    private fun load(isLoadMore: Boolean) {
        // Without a region or a category nothing is sent, and the loading state and refresh
        // indicator are left as they are.
        val regionId = navBean?.id ?: return
        val cateId = seriesCate?.id ?: return
        val callback = object : HTTPCallBack<InfoDetailEntity2>() {
            override fun onNetSuccessed(bean: InfoDetailEntity2?) {
                // Runs before the view check, so the loading state is cleared even when the view
                // is already gone.
                hideLoading()
                if (view == null) return
                val list = bean?.data?.series_list
                // allComplete gets true only when this page brought at least one series.
                refreshLayout().allComplete(!list.isNullOrEmpty())
                if (isLoadMore) {
                    // A null list on load-more keeps the rows already shown; on refresh,
                    // setNewData(null) empties the grid.
                    list?.let { adapter?.addData(it) }
                } else {
                    adapter?.setNewData(list)
                }
            }

            override fun onNetError(e: Throwable?) {
                onFailed(e?.message)
            }

            override fun onNetFailed(response: ResultResponse?) {
                onFailed(response?.errcode)
            }
        }
        // activity is null while the fragment is detached.
        HttpCenter.getInstance().loadInfoSeriesList(regionId, cateId, refreshLayout().mPage, HTTPCallBackWrapper(activity, callback))
    }

    private fun onFailed(msg: String?) {
        hideLoading()
        ToastUtil.showShortToast(msg)
        if (view != null) {
            refreshLayout().allComplete(false)
        }
    }

    /**
     * Looked up on each call. requireView throws once the view is destroyed, which is why the
     * callbacks check view first.
     */
    private fun refreshLayout(): EasyRefreshLayout = requireView().findViewById(R.id.easylayout)

    /**
     * One series: cover, name and its number of items.
     */
    private class SeriesAdapter :
        BaseQuickAdapter<InfoDetailEntity2.DataBean.SeriesListBean, BaseViewHolder>(R.layout.item_info_detail_series) {
        override fun convert(helper: BaseViewHolder, item: InfoDetailEntity2.DataBean.SeriesListBean) {
            helper.setText(R.id.tv_name, item.ct)
                .setText(R.id.tv_count, mContext.getString(R.string.a10_item_count, item.total))
            LoadImageUtils.loadImage(helper.getView(R.id.iv_cover), item.cover ?: "")
        }
    }
}
