/*
 * Searches posts by keyword and reuses PostListFragment's list through getPostListAdapter and
 * onPostListLoaded. The search type is fixed to "thread", and dispatchLazyLoad creates the
 * SearchTabPresenter that requestSearch uses. onLazyLoad, onRefreshing and onLoadMore each read
 * the keyword through searchTextGetter. Results arrive as MultiItemEntity rows, which are cast to
 * post beans and handed to the inherited loader to replace or append.
 */
package com.valtetor.dm78.search.detail

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.search.presenter.SearchTabPresenter
import com.valtetor.dm78.search.SearchView
import com.valtetor.dm78.ui.community.view.fragment.PostListFragment
import com.valtetor.dm78.ui.search.view.activity.ActivitySearchBoardTopicPost
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.EasyRefreshLayout

class SearchPostFragment : PostListFragment(), SearchView {
    //页面类型-吧、话题、搜索
    var pageType: PageType? = null
    /**
     * Used as the topic id when pageType is TYPE_TOPIC and as the board id when it is TYPE_BOARD.
     */
    var mId = 0
    private var searchText: String? = null
    /**
     * Readable from outside but changeable only inside this class.
     */
    var searchType: String = "thread"
        private set
    var searchTextGetter: (() -> String)? = null
    private var searchPresenter: SearchTabPresenter? = null

    /**
     * A non-empty keyword sends a request for the layout's current page. An empty keyword ends
     * loading and, unless the call is a load more, clears the list and shows the empty view.
     */
    private fun requestSearch(text: String?, isLoadMore: Boolean) {

        if (!TextUtils.isEmpty(text)) {
            TLog.e("TAG", "FragmentSearchDetail2 onRefreshing searchText=$text")

            // Example: pageType TYPE_BOARD with mId 12 sends boardId 12 and topicId null.
            val topicId = if (pageType == PageType.TYPE_TOPIC) mId else null
            val boardId = if (pageType == PageType.TYPE_BOARD) mId else null

            searchPresenter?.loadSearchData(
                text ?: "", searchType, boardId, topicId,
                requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).mPage, isLoadMore
            )

        } else {
            if (!isLoadMore) {
                TLog.e("TAG", "FragmentSearchDetail2 onRefreshing mSearchText 是空的")
                getPostListAdapter()?.setNewData(null)
                val emptyView = requireView().findViewById<View>(R.id.include_empty_view_recy_common)
                ViewUtils2.setVisibleOrGone(emptyView, getPostListAdapter()?.itemCount == 0)
            }
            dismissLoading2()
            requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete(false)
        }

        // Kept even when nothing was sent, for onLazyLoad's unchanged-keyword check.
        this.searchText = text
    }

    override fun initData2() {
        super.initData2()
        // Built and loaded at once inside ActivitySearchBoardTopicPost; dispatchLazyLoad must come
        // first because it creates the presenter that requestSearch uses.
        if (activity is ActivitySearchBoardTopicPost) {
            dispatchLazyLoad()
            onLazyLoad()
        }
    }

    /**
     * Skips the request only when the stored keyword is non-empty, equals the current one and the
     * list is not empty.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        //获取标签切换回调接口
        val text = searchTextGetter?.invoke()

        //关键词未变且列表已有数据时不重新请求
        if (!TextUtils.isEmpty(searchText) && searchText.equals(text) &&
            getPostListAdapter()?.data?.size != 0
        ) {
            return
        }
        showLoading()
        requestSearch(text, false)
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        searchPresenter = SearchTabPresenter(this)
    }

    /**
     * The post is read from the adapter at position rather than taken from the item argument, and
     * it is passed on as nullable.
     */
    override fun onAdapterItemClick(position: Int, item: PostListResponseBean.Data.InnerData) {
        DIntent.showPostDetailWebActivity(
            context,
            getPostListAdapter()?.getItem(position) as PostListResponseBean.Data.InnerData?,
            getString(R.string.post_search)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onGetSearchDataListSuccess(datas: List<MultiItemEntity>, isLoadMore: Boolean) {
        // Each row is cast to a post bean; a row of any other class throws ClassCastException
        // here.
        val items = datas.map { data -> data as PostListResponseBean.Data.InnerData }.toMutableList()

        onPostListLoaded(items, isLoadMore)
    }

    override fun onLoadMore() {
        val text = searchTextGetter?.invoke()
        requestSearch(text, true)
    }

    override fun onRefreshing() {
        // Resets the page before a search that replaces the list.
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout)?.resetPage()

        val text = searchTextGetter?.invoke()
        requestSearch(text, false)
    }
}
