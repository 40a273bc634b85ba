/*
 * Shows one category's entries in a two-column grid with pull-to-refresh and load-more. initData2
 * sets up the refresh layout, the adapter and the presenter in that order, and the first lazy load
 * goes through retryLoad. Each refresh or load-more asks InfoListPresenter for easylayout's
 * current page using categoryId and sortType, and the answer comes back through
 * onGetInfoListSuccess or the error callbacks. Tapping an entry opens a web detail page with the
 * item id.
 */
package com.valtetor.dm78.info.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.info.adapter.InfoChildAdapter
import com.valtetor.dm78.info.presenter.InfoListPresenter
import com.valtetor.dm78.info.view.InfoListView
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration
import kotlinx.android.synthetic.main.layout_recy_common.*

/**
 * 页面说明：资情页资情分区二级列表fragment
 */
class InfoClassifyFragment : BaseLazyFragment(), InfoListView {
    override fun getLayoutId() = R.layout.layout_recy_common

    private var presenter: InfoListPresenter? = null
    //资料适配器
    private var adapter: InfoChildAdapter? = null

    // Set by the owner of this fragment. categoryName is read only on item click, while categoryId
    // and sortType are read on every request, so a change applies from the next fetch.
    var categoryName = ""
    var categoryId = 0
    var sortType = "hot"

    override fun initData2() {
        super.initData2()
        setupRefresh()
        setupRecycler()
        // The presenter is created last, so a refresh fired before this point finds it null and
        // the ?. call does nothing.
        presenter = InfoListPresenter(this)
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        retryLoad()
    }

    private fun setupRecycler() {
        adapter = InfoChildAdapter()
        recy_data.setPadding(
            resources.getDimensionPixelOffset(R.dimen.dp_14),
            resources.getDimensionPixelOffset(R.dimen.dp_10),
            resources.getDimensionPixelOffset(R.dimen.dp_14),
            0
        )
        recy_data.adapter = adapter
        val staggeredGridLayoutManager =
            GridLayoutManager(appContext, 2, GridLayoutManager.VERTICAL, false)
        recy_data.layoutManager = staggeredGridLayoutManager
        recy_data
            .addItemDecoration(
                GridDividerItemDecoration(
                    resources.getDimensionPixelOffset(R.dimen.dp_11),
                    0,
                    Utils.getNightSkinColorInt(context, R.color.transparent)
                )
            )
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The field must be reached through this@InfoClassifyFragment because the
                // callback's own adapter parameter shadows it.
                val item = this@InfoClassifyFragment.adapter?.getItem(position)
                if (item != null) {
                    val url = String.format(
                        getString(R.string.info_zq_classify),
                        categoryName
                    )
                    DIntent.showCtDetailWebActivity(
                        view.context, item.id,
                        url
                    )
                }
            }
        })
    }

    private fun setupRefresh() {
        easylayout.setRefreshEventListener(this)
        easylayout.setEnableLoadMore(true)
    }

    private fun requestData(isLoadMore: Boolean) {
        // The page number comes from easylayout, which holds the paging state; this fragment never
        // changes it itself.
        presenter?.loadList(categoryId, sortType, easylayout.mPage, isLoadMore)
    }

    override fun onRefreshing() {
        requestData(false)
    }

    override fun onLoadMore() {
        requestData(true)
    }

    override fun onGetInfoListSuccess(
        bean: InfoListDataResponseBean?,
        loadMore: Boolean
    ) {
        dismissLoading2()
        // Passes true only when the returned list has items; a null bean, null data or an empty
        // list all pass false.
        easylayout.allComplete(
            !bean?.data?.list.isNullOrEmpty()
        )
        bean?.data?.let { data ->
            if (!loadMore) {
                adapter?.setNewData(data.list)
                // Only a first-page result can show the empty view; an empty load-more page just
                // appends nothing.
                if (data.list.isNullOrEmpty())
                    showEmptyViewWithOffset(true)
                else
                    showContentView()
            } else {
                adapter?.addData(data.list)
            }
        }
    }

    override fun showError(errorMsg: String?) {
        super.showError(errorMsg)
        // Ends the pending refresh or load-more with the same flag value an empty page produces.
        easylayout.allComplete(false)
    }

    override fun onNetError(msg: String?) {
        super.onNetError(msg)
        easylayout.allComplete(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
