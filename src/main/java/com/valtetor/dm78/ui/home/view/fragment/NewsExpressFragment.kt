/*
 * Shows a two-column grid of new-product entries, filtered by a tag and a factory chosen in a
 * filter popup. dispatchLazyLoad sets up the filter views, refresh layout and list, creates the
 * presenter, requests the home config that fills the popup, then loads the first page. Each
 * request sends the current tag, factory and easylayout.mPage to the presenter. Its callback
 * replaces the list after a refresh or filter change and appends to it after a load more. A
 * factory passed to setInitialFactories must be set before dispatchLazyLoad so it becomes the
 * first selection and is added to the popup's factory list.
 */
package com.valtetor.dm78.ui.home.view.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.NewsExpressBean
import com.valtetor.dm78.home.adapter.NewsExpressAdapter
import com.valtetor.dm78.home.view.NewsHomeView
import com.valtetor.dm78.presenter.home.NewsExpressPresenter
import com.valtetor.dm78.ui.home.view.activity.ActivityNewsExpress
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration
import kotlinx.android.synthetic.main.layout_frag_news_express.*

/**
 * 新品速递fragment
 */
class NewsExpressFragment : BaseLazyFragment(), NewsHomeView {

    private var presenter: NewsExpressPresenter? = null

    // Preset factory from setInitialFactories; it is read when the filters are set up and again
    // when the home config arrives.
    private var initialFactories: HomeConfigBean.Data.HotFactories? = null

    private var newsTags: HomeConfigBean.Data.NewsTags? = null

    // Factory whose factoryId goes into every page request; null sends 0.
    private var selectedFactories: HomeConfigBean.Data.HotFactories? = null     // 当前选中

    private var adapter: NewsExpressAdapter? = null


    private fun initFilterViews() {
        news_select_view.setMOnSelectViewClickListener {
            news_express_filter_popview.showPopView(it)
        }

        news_express_filter_popview.mOnCloseListener = {
            news_select_view.resetArrow()
        }

        // A choice in the popup replaces both filters, updates the label and restarts from the
        // first page, so results from the old filters are replaced rather than appended.
        news_express_filter_popview.mOnSelectViewClickListener = { tabData, factoriesData, _ ->
            newsTags = tabData
            selectedFactories = factoriesData

            news_select_view.setCurLabelData(newsTags?.name ?: "", selectedFactories?.name ?: "")

            // 重置页码并重新加载
            easylayout.resetPage()
            loadNewsPage(false)
        }

        // At setup newsTags is still null, so the label shows only the preset factory name.
        initialFactories?.let {
            selectedFactories = it
            news_select_view.setCurLabelData(newsTags?.name ?: "", selectedFactories?.name?:"", true)
        }
    }


    private fun initRefreshLayout() {
        easylayout.setRefreshEventListener(this)
        easylayout.setEnableLoadMore(true)
    }


    /**
     * ================================= 业务逻辑 ============================
     */
    override fun getLayoutId(): Int = R.layout.layout_frag_news_express

    override fun initData2() {
        super.initData2()
        // Only when hosted by ActivityNewsExpress does initData2 start loading by calling
        // dispatchLazyLoad itself.
        if(activity is ActivityNewsExpress) {
            dispatchLazyLoad()
        }
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        initFilterViews()
        initRefreshLayout()
        initRecyclerView()

        presenter = NewsExpressPresenter(this)
        presenter?.loadHomeConfig()

        showLoading()
        // 初始化刷新数据
        onRefreshing()
    }


    override fun onGetNewsExpressSuccess(bean: NewsExpressBean?, isLoadMore: Boolean) {
        dismissLoading()
        // Load more stays enabled only when the page returned a non-empty list; a null bean, a
        // null list and an empty list all pass false.
        easylayout.allComplete(bean?.data?.list?.isEmpty() == false)

        bean?.data?.let {
            TLog.d(logTag, "FragmentRecommend  onRequestRecommendDataSuccess  adapter.setNewData")
            // A result that is not from load more replaces the grid and jumps to the top, as after
            // a refresh or a filter change.
            if (!isLoadMore) {
                adapter?.setNewData(it.list)
                recy_data.scrollToPosition(0)
            } else {
                adapter?.addData(it.list)
            }
        }
    }


    // Must be called before dispatchLazyLoad for the preset to appear in the label and be added to
    // the popup's list.
    fun setInitialFactories(hotFactories: HomeConfigBean.Data.HotFactories?) {
        initialFactories = hotFactories
    }
    override fun onGetHomeConfigSuccess(data: HomeConfigBean.Data?) {
        // When a preset factory is missing from the returned hot list (compared with equals), a
        // copied list gets it inserted at index 1, so it shows second, or first when the list
        // is empty.
        initialFactories?.let {
            data?.hot_factories?.let { hots ->
                if(!hots.contains(it)) {
                    val newList = ArrayList<HomeConfigBean.Data.HotFactories>()
                    newList.addAll(hots)
                    newList.add(minOf(1, newList.size), it)
                    data.hot_factories = newList
                }
            }
        }

        // The popup receives the possibly extended factory list together with the preset factory.
        news_express_filter_popview.setData(data?.news_tags, data?.hot_factories, initialFactories)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * ================================= 列表逻辑 ============================
     */
    private fun initRecyclerView() {
        adapter = NewsExpressAdapter()
        recy_data.adapter = adapter
        // Two columns, scrolling vertically.
        val layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        recy_data.layoutManager = layoutManager
        recy_data.addItemDecoration(GridDividerItemDecoration(
            resources.getDimensionPixelOffset(R.dimen.dp_16),
            0,
            Utils.getDecorationColor(context!!)
        ))

        adapter?.setOnItemClickListener { _ , view, position ->
            val data = adapter?.getItem(position) as? NewsExpressBean.Data.InnerData
            // Clicks on items that are not NewsExpressBean.Data.InnerData are ignored.
            data ?: return@setOnItemClickListener

            JudgeUtils.judgeJumpType(data.linkType, data.link, data.linkId, view.context, "首页 - 新品速递")
        }
    }


    private fun loadNewsPage(isLoadMore: Boolean) {
        // A missing tag or factory is sent as 0 for tagId, zqId and factoryId; the page number
        // comes from easylayout.
        presenter?.loadNewsExpress(newsTags?.tagId?:0, newsTags?.zqId?:0, selectedFactories?.factoryId?:0, easylayout.mPage, isLoadMore)
    }


    /**
     * ================================= 加载更多逻辑 ============================
     */
    override fun onLoadMore() {
        loadNewsPage(true)
    }

    override fun onRefreshing() {
        // Resetting the page first makes a pull-to-refresh request the first page, which then
        // replaces the list.
        easylayout.resetPage()
        loadNewsPage(false)
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A failure ends the refresh or load state and passes false, as for an empty page.
        easylayout.allComplete(false)
    }

}
