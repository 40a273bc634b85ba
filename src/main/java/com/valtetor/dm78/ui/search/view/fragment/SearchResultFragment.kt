/*
 * One page of search results, whose type (3, 1 or 2) must be set before initViews, because
 * setupRecycler reads it to pick the layout, the grid decoration and whether load more is allowed.
 * Every load gets its keyword from SearchFragmentListener.getKeyword and goes through loadSearch
 * into SearchPresenter.search. The presenter answers through showResult, which uses parseResult to
 * build the list and then replaces or appends the adapter data. Pull to refresh and load more from
 * easylayout reach loadSearch through onRefreshing and onLoadMore.
 */
package com.valtetor.dm78.ui.search.view.fragment

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SearchAllResponseNewEntity
import com.valtetor.dm78.bean.SearchLabelEntity
import com.valtetor.dm78.ui.base.fragment.BaseFragment2
import com.valtetor.dm78.ui.search.presenter.SearchPresenter
import com.valtetor.dm78.ui.search.view.adapter.SearchResultAdapter
import com.valtetor.dm78.ui.search.view.contract.SearchResultContract
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridItemDecorationForSearch
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.fragment_search.*

/**
 *
 * @Description:     综合、吧、贴搜索结果
 */
class SearchResultFragment : BaseFragment2(), SearchResultContract.ResultView, RefreshEventListener {
    // Null until setSearchType is called; while it is null, loadSearch only stops the refresh
    // indicator.
    private var searchType: Int? = null
    // Keyword of the last load attempt, stored even when empty; loadDataIfNeeded compares it, and
    // the activity reads it for tracking.
    private var searchText: String? = null
    private var resultAdapter: SearchResultAdapter? = null
    private var searchPresenter: SearchPresenter? = null
    private var labelClickListener: SearchFragmentListener? = null

///////////////////////////////////////////////////////////////////////////
    // 搜索具体数据
///////////////////////////////////////////////////////////////////////////


    private fun loadSearch(keyword: String?, loadMore: Boolean) {
        searchText = keyword
        if (searchType == null) {
            // allComplete(0) ends any running refresh or load more indicator so the list does not
            // stay spinning.
            easylayout.allComplete(0)
            return
        }

        if (!TextUtils.isEmpty(keyword)) {
            TLog.e("TAG", "FragmentSearchDetail onRefreshing searchText=$keyword")
            // searchType is non-null here because of the check above, and keyword is not empty, so
            // the fallback to an empty string is never used.
            searchPresenter?.search(keyword ?: "", searchType!!, loadMore)
        } else {
            // An empty keyword on refresh clears the list, but on load more the items already
            // shown are kept.
            if(!loadMore){
                TLog.e("TAG", "FragmentSearchDetail onRefreshing mSearchText 是空的")
                resultAdapter?.setNewData(arrayListOf())
            }
            hideLoading()
            easylayout.allComplete(0)
        }
    }



///////////////////////////////////////////////////////////////////////////
    // 展示数据
///////////////////////////////////////////////////////////////////////////

    override fun showResult(dataEntity: SearchAllResponseNewEntity.DataEntity?, loadMore: Boolean) {
        hideLoading()
        // The presenter turns the response into adapter items, using the page type and whether
        // this is a first page.
        val list = searchPresenter?.parseResult(dataEntity, searchType, loadMore)

        if (!loadMore) {
            resultAdapter?.setNewData(list)
        } else {
            // A null list on load more leaves the current items unchanged.
            if (list != null) resultAdapter?.addData(list)
        }

        // The not found message appears only when the adapter ends up with no items. For example,
        // appending nothing to 20 items shows no message.
        if (resultAdapter != null && resultAdapter!!.data != null && resultAdapter!!.data.size == 0) {
            showError(resources.getString(R.string.not_find_this_content))
        }
        easylayout.allComplete(0)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////

    override fun loadDataIfNeeded() {
        super.loadDataIfNeeded()

        // Null when no listener is set, and loadSearch then treats it like an empty keyword.
        val keyword = labelClickListener?.getKeyword()
        // The reload is skipped only when the same non-empty keyword was already searched and
        // items are shown. For example, "a" with 10 items returns, "a" with 0 items reloads, and
        // "b" reloads.
        if (!TextUtils.isEmpty(searchText) && searchText == keyword) {
            if (resultAdapter?.data?.size != 0) return
        }
        showLoading()
        loadSearch(keyword, false)
    }

    override fun initViews() {
        super.initViews()
        setupRecycler()
    }

    private fun setupRecycler() {
        // The presenter exists only after initViews, so a search before that does nothing.
        searchPresenter = SearchPresenter(this)
        val recyclerView = rl_index
        recyclerView.itemAnimator = DefaultItemAnimator()

        resultAdapter = SearchResultAdapter()
        resultAdapter?.setLayoutMode(searchType)

        // 相关标签的点击事件（4: 吧标签, 5: 贴标签）
        resultAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                when (view?.id) {
                    R.id.fl_go -> {
                        val item = adapter.getItem(position)
                        if (item is SearchLabelEntity) {
                            // mType 4 is a label for the type 1 page and 5 for the type 2 page;
                            // the elvis return only happens without a listener, and nothing
                            // follows either way.
                            if (item.mType == 4) {
                                labelClickListener?.onLabelItemClick(true) ?: return
                            } else if (item.mType == 5) {
                                labelClickListener?.onLabelItemClick(false) ?: return
                            }
                        }
                    }
                }
            }
        })

        if (searchType == 1 || searchType == 3) {
            // Three columns: items of itemType 1 take one column, so three share a row, and every
            // other item takes all 3 columns, a full row.
            val layoutManager = GridLayoutManager(context, 3)
            resultAdapter?.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
                override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
                    resultAdapter?.getItem(position)?.let {
                        val bean = it as MultiItemEntity
                        when (bean.itemType) {
                            1 -> return 1
                            else -> {}
                        }
                    }
                    return 3
                }
            })
            recyclerView.layoutManager = layoutManager
        } else {
            // The type 2 page uses a plain vertical list.
            recyclerView.layoutManager = LinearLayoutManager(activity)
        }
        recyclerView.adapter = resultAdapter

        if (searchType == 1 || searchType == 3) {
            // The decoration is added only for the two grid types, matching the layout manager
            // chosen above.
            val gridItemDecorationForSearch = GridItemDecorationForSearch.Builder(context)
                .setHor(false)
                .setHead(false)
                .setDrawFirstTopLine(false)
                .setDrawOverFirstColumnDeco(true)
                .setDrawOverFirstRowDeco(true)
                .color(Utils.getDecorationColor(requireContext(), Utils.getNightSkinColorId(R.color.white)))
                .size(resources.getDimension(R.dimen.gacha_interval_medium).toInt())
                .build()
            recyclerView.addItemDecoration(gridItemDecorationForSearch)
        }

        val easyRefresh = easylayout
        easyRefresh.setRefreshEventListener(this)

        //综合搜索结果不需要加载更多
        if (searchType == 3) {
            easyRefresh.setEnableLoadMore(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_search
    }

    // Returns the fragment for chaining and must run before initViews, since setupRecycler reads
    // searchType.
    fun setSearchType(type: Int): SearchResultFragment {
        this.searchType = type
        return this
    }

    fun setLabelClickListener(listener: SearchFragmentListener): SearchResultFragment {
        this.labelClickListener = listener
        return this
    }

///////////////////////////////////////////////////////////////////////////
    // 外部调用的方法
///////////////////////////////////////////////////////////////////////////

    fun getSearchText(): String? {
        return searchText
    }

    interface SearchFragmentListener {
        fun onLabelItemClick(isCtLabel: Boolean)
        fun getKeyword(): String
    }

    ///////////////////////////////////////////////////////////////////////////
    // 加载更多、刷新
    ///////////////////////////////////////////////////////////////////////////

    override fun onRefreshing() {
        // Refresh always takes the live keyword from the activity, so a newly typed term is picked
        // up here.
        loadSearch(labelClickListener?.getKeyword(), false)
    }

    override fun onLoadMore() {
        // Type 3 already has load more disabled; this branch still ends the indicator if it is
        // triggered.
        if (searchType != 3) {
            loadSearch(labelClickListener?.getKeyword(), true)
        }else{
            easylayout.allComplete(0)
        }
    }
}
