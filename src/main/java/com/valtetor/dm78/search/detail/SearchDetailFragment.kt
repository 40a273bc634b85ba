/*
 * Shows search results of one kind, chosen by the searchType string, in a pull-to-refresh list,
 * and lets taps on results open detail screens or follow a user. Setup is lazy: dispatchLazyLoad
 * creates the follow presenter and then initRecycler builds the search presenter, adapter, layout
 * and listeners, so it must run before onLazyLoad. onLazyLoad reads the current keyword through
 * searchTextGetter and calls requestSearch. requestSearch sends the keyword, the type, an optional
 * board or topic id and the refresh layout's page number to SearchTabPresenter, which answers
 * through onGetSearchDataListSuccess or onNetError. A refresh resets the page and replaces the
 * rows, while load more appends.
 */
package com.valtetor.dm78.search.detail

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.Author
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.bean.NewsExpressBean
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.bean.enum_.SearchTabType
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.listutil.updateAuthorFollow
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.ui.follow.presenter.UserFollowPresenter
import com.valtetor.dm78.follow.view.FollowView
import com.valtetor.dm78.search.presenter.SearchTabPresenter
import com.valtetor.dm78.search.adapter.SearchTabAdapter
import com.valtetor.dm78.search.SearchView
import com.valtetor.dm78.ui.fans.holder.FollowFansHolder as UserFollowFansViewHolder
import com.valtetor.dm78.ui.search.view.activity.ActivitySearchBoardTopicPost
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

class SearchDetailFragment : BaseLazyFragment(), RefreshEventListener, SearchView, FollowView {
    //页面类型-吧、话题、搜索
    private var pageType: PageType? = null
    /**
     * Sent either as the board id or as the topic id in requestSearch, depending on pageType; for
     * any other page type it is not sent at all.
     */
    private var boardId: Int? = null
    private var adapter: SearchTabAdapter? = null
    private var searchPresenter: SearchTabPresenter? = null
    private var followPresenter: UserFollowPresenter? = null
    /**
     * Keyword of the last requestSearch call, stored even when that call sent nothing; onLazyLoad
     * compares against it to decide whether to skip reloading.
     */
    private var searchText: String? = null
    /**
     * Selects both the list layout and the result kind requested; requestSearch does nothing while
     * it is null.
     */
    var searchType: String? = null
    /**
     * Supplies the keyword currently entered; while it is unset the keyword is null, and
     * requestSearch treats that as empty.
     */
    var searchTextGetter: (() -> String)? = null
    /**
     * The search presenter is built here, so a search made before dispatchLazyLoad finds
     * searchPresenter null and sends nothing.
     */
    private fun initRecycler() {
        searchPresenter = SearchTabPresenter(this)

        /**左右边距*/
        if ("thread" != searchType) {
            // Every type except "thread" gets dp_14 padding on the left and right.
            requireView().findViewById<PullableRecyclerView>(R.id.recy_data).setPadding(resources.getDimensionPixelOffset(R.dimen.dp_14), 0, resources.getDimensionPixelOffset(R.dimen.dp_14), 0)
        }

        requireView().findViewById<PullableRecyclerView>(R.id.recy_data).itemAnimator = DefaultItemAnimator()

        when (searchType) {
            "factory" -> {
            }
            "series" -> {
            }
            "item" -> {
                /**设置间隔线*/
                val gridDividerItemDecoration = GridDividerItemDecoration(resources.getDimensionPixelOffset(R.dimen.dp_11), 0,
                        Utils.getDecorationColor(requireContext()))
                // Item and news results are laid out in two columns, so both add a grid divider:
                // dp_11 for items and dp_16 for news.
                requireView().findViewById<PullableRecyclerView>(R.id.recy_data).addItemDecoration(gridDividerItemDecoration)
            }
            "news" -> {
                /**设置间隔线*/
                val gridDividerItemDecoration = GridDividerItemDecoration(resources.getDimensionPixelOffset(R.dimen.dp_16), 0,
                        Utils.getDecorationColor(requireContext()))
                requireView().findViewById<PullableRecyclerView>(R.id.recy_data).addItemDecoration(gridDividerItemDecoration)
            }
        }

        adapter = SearchTabAdapter()

        requireView().findViewById<PullableRecyclerView>(R.id.recy_data).adapter = adapter

        // Two-column grid for the same two types that got a grid divider; every other type uses a
        // single-column list.
        if ("news" == searchType || "item" == searchType) {
            requireView().findViewById<PullableRecyclerView>(R.id.recy_data).layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        } else {
            requireView().findViewById<PullableRecyclerView>(R.id.recy_data).layoutManager = LinearLayoutManager(activity)
        }

        // Child clicks are routed first by the clicked view id and, for llt_root, then by the
        // row's item type; each cast is guarded by a class check, so a row of an unexpected class
        // does nothing.
        adapter?.setOnItemChildClickListener { _, view, position ->
            var bean: MultiItemEntity? = null
            var type: Int? = null

            adapter?.let {
                bean = it.getItem(position)
                type = bean?.itemType
            }

            when (view.id) {
                R.id.llt_root -> {
                    when (type) {
                        SearchTabType.TYPE_POST.type, SearchTabType.TYPE_RECOMMEND.type,
                        SearchTabType.TYPE_REVIEW.type -> {

                            if (bean is HomeZqCommonBean.Data.InnerData) {
                                // A missing linkId is passed as 0.
                                JudgeUtils.judgeJumpType((bean as HomeZqCommonBean.Data.InnerData).linkType, (bean as HomeZqCommonBean.Data.InnerData).link,
                                        (bean as HomeZqCommonBean.Data.InnerData).linkId ?: 0, context, getString(R.string.search_item))
                            }
                        }
                        SearchTabType.TYPE_NEWS.type -> {
                            if (bean is NewsExpressBean.Data.InnerData) {
                                val data = bean as NewsExpressBean.Data.InnerData
                                JudgeUtils.judgeJumpType(data.linkType, data.link,
                                        data.linkId, context,
                                        getString(R.string.search_item)
                                )
                            }
                        }
                        // Series and factory rows react only to their own root views below, not to
                        // llt_root.
                        SearchTabType.TYPE_SERIES.type, SearchTabType.TYPE_FACTORY.type -> {

                        }
                    }
                }
                R.id.con_root_series, R.id.con_root_factory -> {
                    if (bean is ClassifyInfoSelectBean2.Data.InnerBean.Items) {
                        // Opens the detail page for the row's id, with a title built from
                        // search_placeholder.
                        DIntent.showCtDetailWebActivity(
                            context,
                            (bean as ClassifyInfoSelectBean2.Data.InnerBean.Items).id,
                            String.format(getString(R.string.search_placeholder), "厂商")
                        )
                    }
                }
                R.id.follow_state_view -> {
                    adapter?.let {
                        bean = it.getItem(position)

                        bean?.let {
                            // The follow request uses the tapped row's uid; its outcome comes back
                            // through onFollowStateChanged.
                            followPresenter?.followUser((bean as Author).uid)
                        }
                    }

                }
            }
        }

        // Whole-row clicks handle only item and user results; other types are handled by the
        // child-click listener above or not at all.
        adapter?.setOnItemClickListener { _, _, position ->
            var bean: MultiItemEntity? = null
            var type: Int? = null

            adapter?.let {
                bean = it.getItem(position)
                type = bean?.itemType
            }

            when (type) {
                SearchTabType.TYPE_ITEM.type -> {
                    if (bean is InfoListDataResponseBean.Data.InnerBean) {
                        DIntent.showCtDetailWebActivity(
                            context,
                            (bean as InfoListDataResponseBean.Data.InnerBean).id,
                            String.format(getString(R.string.search_placeholder), "单品")
                        )
                    }
                }
                SearchTabType.TYPE_USER.type -> {
                    if (bean is Author) {
                        DIntent.showUserCenterActivity2(context, (bean as Author).uid, getString(R.string.search_user2))
                    }
                }
            }
        }

        // Pull-down refresh and load more call back into onRefreshing and onLoadMore of this
        // fragment.
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).setRefreshEventListener(this)
    }

    override fun initData2() {
        super.initData2()
        // Inside ActivitySearchBoardTopicPost the fragment does not wait for lazy loading. It
        // builds the list first and then searches at once, so that onLazyLoad finds the adapter
        // and presenter ready.
        if (activity is ActivitySearchBoardTopicPost) {
            dispatchLazyLoad()
            onLazyLoad()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recy_common
    }

    /**
     * Example: with searchText "abc", a getter returning "abc" and 5 rows shown, it returns
     * without a request. A different keyword, an empty stored keyword or an empty list triggers a
     * search that replaces the rows.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        //获取标签切换回调接口
        val text = searchTextGetter?.invoke()

        //关键词未变且列表已有数据时不重新请求
        if (!TextUtils.isEmpty(searchText) && searchText.equals(text) && adapter?.data?.size != 0) {
            return
        }
        showLoading()
        requestSearch(text, false)
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()

        followPresenter = UserFollowPresenter(this)
        initRecycler()
    }

    /**
     * Only the user tab holds Author rows, so the adapter is cast and the row at position updated
     * only when searchType is "user".
     */
    @Suppress("UNCHECKED_CAST")
    override fun onFollowStateChanged(position: Int, type: FollowStateType) {
        /**是用户列表*/
        if ("user" == searchType) {
            (adapter as BaseQuickAdapter<Author, UserFollowFansViewHolder>).updateAuthorFollow(position, type)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * allComplete is told whether this page brought any rows, and the empty view is shown only if
     * the adapter holds no items after the update.
     */
    override fun onGetSearchDataListSuccess(datas: List<MultiItemEntity>, isLoadMore: Boolean) {
        dismissLoading2()
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete(datas.isNotEmpty())
        if (!isLoadMore) {
            // A refresh or a new keyword replaces the rows; load more appends below them.
            adapter?.setNewData(datas)
        } else {
            adapter?.addData(datas)
        }

        val size = adapter?.data?.size

        val emptyView = requireView().findViewById<View>(R.id.include_empty_view_recy_common)
        ViewUtils2.setVisibleOrGone(emptyView, adapter?.itemCount == 0)
    }

    /**
     * Requests the page held by the refresh layout's mPage for the current keyword and appends the
     * results.
     */
    override fun onLoadMore() {
        val text = searchTextGetter?.invoke()
        requestSearch(text, true)
    }

    /**
     * Ends the refresh or load-more state the same way as an empty result.
     */
    override fun onNetError(errorMsg: String?) {
        super.onNetError(errorMsg)
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete(false)
    }

    override fun onRefreshing() {
        // The page counter is reset before requesting, so a refresh reloads from the layout's
        // starting page.
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout)?.resetPage()
        val text = searchTextGetter?.invoke()
        requestSearch(text, false)
    }

    /**
     * Sends a search when the keyword is non-empty. Otherwise it clears the rows and shows the
     * empty view, unless the call is a load more, and in both empty cases it ends the loading
     * state.
     */
    private fun requestSearch(text: String?, isLoadMore: Boolean) {
        searchType?.let { searchType ->
            if (!TextUtils.isEmpty(text)) {
                TLog.e("TAG", "FragmentSearchDetail2 onRefreshing searchText=$text")

                // One boardId field serves both ids. For example, TYPE_TOPIC with boardId 7 sends
                // topicId 7 and boardId null; TYPE_BOARD sends boardId 7 and topicId null; any
                // other page type sends neither.
                val topicId = if (pageType == PageType.TYPE_TOPIC) boardId else null
                val boardId = if (pageType == PageType.TYPE_BOARD) this.boardId else null

                searchPresenter?.loadSearchData(
                    text ?: "",
                    searchType,
                    boardId,
                    topicId,
                    requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).mPage,
                    isLoadMore
                )

            } else {
                // An empty keyword during load more keeps the existing rows.
                if (!isLoadMore) {
                    TLog.e("TAG", "FragmentSearchDetail2 onRefreshing mSearchText 是空的")
                    adapter?.setNewData(null)
                    val emptyView = requireView().findViewById<View>(R.id.include_empty_view_recy_common)
                    ViewUtils2.setVisibleOrGone(emptyView, adapter?.itemCount == 0)
                }
                dismissLoading2()
                requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete(false)
            }
        }

        // Recorded even when no request was sent, so onLazyLoad's skip check compares against the
        // last keyword seen.
        this.searchText = text
    }
}
