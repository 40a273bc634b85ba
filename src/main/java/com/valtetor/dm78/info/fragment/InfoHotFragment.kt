/*
 * Shows recommended entries for categoryId in a two-column grid, always requesting the "hot" sort
 * through ZqListPresenter. A lazy load shows the loading view and calls retryLoad. Results arrive
 * in onGetInfoListSuccess, which replaces the list on refresh and appends to it on load-more. A
 * refresh resets easylayout's page before fetching, and a tapped entry opens a web detail page
 * whose URL is formatted with categoryId.
 */
package com.valtetor.dm78.info.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.info.adapter.InfoChildAdapter
import com.valtetor.dm78.info.presenter.ZqListPresenter
import com.valtetor.dm78.info.view.InfoView
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration
import kotlinx.android.synthetic.main.layout_recy_common.*

/**
 * 页面说明：资情main页推荐fragment
 */
class InfoHotFragment : BaseLazyFragment(), InfoView {

    private var presenter: ZqListPresenter? = null
    //资料适配器
    private var adapter: InfoChildAdapter? = null

    // Read on every request and on every item click; the default 0 is used unless the owner sets
    // it first.
    var categoryId = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_recy_common
    }

    override fun initData2() {
        super.initData2()
        setupRefresh()
        setupRecycler()
        presenter = ZqListPresenter(this)
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        // The loading view shown here is dismissed by dismissLoading2 in onGetInfoListSuccess.
        showLoading()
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
                    resources.getColor(R.color.transparent)
                )
            )
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The field must be reached through this@InfoHotFragment because the callback's
                // own adapter parameter shadows it.
                val item = this@InfoHotFragment.adapter?.getItem(position)
                if (item != null) {
                    val url = String.format(
                        getString(R.string.info_main_page),
                        categoryId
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
        presenter?.loadList(
            categoryId,
            "hot",
            easylayout.mPage,
            isLoadMore
        )
    }

    // Public so the owner can jump the grid back to its first item.
    fun scrollToTop() {
        recy_data.scrollToPosition(0)
    }

    override fun onRefreshing() {
        // Resetting before requestData means the request reads the reset page value from
        // easylayout.
        easylayout.resetPage()
        requestData(false)
    }

    override fun onLoadMore() {
        requestData(true)
    }

    override fun onGetInfoListSuccess(
        bean: InfoListDataResponseBean?,
        loadMore: Boolean
    ) {
        super.onGetInfoListSuccess(bean, loadMore)
        dismissLoading2()
        // Examples: 5 items give (true, false); an empty list gives (false, true); a null bean or
        // null data gives (false, false), because the second check needs a non-null list.
        easylayout.allComplete(
            !bean?.data?.list.isNullOrEmpty(),
            bean?.data?.list?.isEmpty() == true
        )
        // A null bean or null data leaves the adapter untouched; an empty first page clears the
        // list without showing an empty view.
        bean?.data?.let { data ->
            if (!loadMore) {
                adapter?.setNewData(data.list)
            } else {
                adapter?.addData(data.list)
            }
        }
    }

    override fun showError(errorMsg: String?) {
        super.showError(errorMsg)
        // Ends the pending refresh or load-more with false, using the one-argument form rather
        // than the two-argument one used on success.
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
