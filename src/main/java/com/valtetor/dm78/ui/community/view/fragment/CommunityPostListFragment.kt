/*
 * Keeps two versions of one paginated post list and shows one of them. threadItems holds every top
 * item plus the loaded posts, while boardItems holds a single marked copy of the first top item
 * plus the same posts. The presenter callback onGetCommunityListDataSuccess rebuilds both lists on
 * refresh and appends to them on load-more, then showPostList pushes the chosen list to the
 * adapter. The board, topic and tag ids and the page type should be set through the setters before
 * loading, because onRefreshing and onLoadMore pass them to loadCommunityList. Tapping the expand
 * control switches between the two lists.
 */
package com.valtetor.dm78.ui.community.view.fragment

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommunityListCombineBean
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.DIntent
import kotlinx.android.synthetic.main.fragment_post_list.*

class CommunityPostListFragment : PostListFragment() {

    private var topicId: Int? = null;
    private var boardId: Int? = null;
    private var tagId: Int? = null; // 标签id
    private var threadItems = arrayListOf<PostListResponseBean.Data.InnerData>(); // 主题列表数据
    private var boardItems = arrayListOf<PostListResponseBean.Data.InnerData>(); // 版块列表数据
    // False shows boardItems and true shows threadItems; it is reset to false on every refresh.
    private var expanded = false;
    private var mPageType = PageType.NONE
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        retryLoad()
    }

    override fun onGetCommunityListDataSuccess(bean: CommunityListCombineBean, isLoadMore: Boolean) {
        if (!isLoadMore) {
            threadItems.clear()
            boardItems.clear()
            bean.topData?.let {
                if (it.isNotEmpty()) {
                    threadItems.addAll(it)
                    // the collapsed board list shows only a copy of the first top item
                    var data = it.get(0).copy()
                    data.isTop = true
                    data.isFirstTopElement = true
                    data.isLastTopElement = true
                    boardItems.add(data)
                }
            }
            expanded = false
            getPostListAdapter()?.setExpanded(expanded)
        }
        // New posts are appended to both lists, so either view stays complete after paging.
        bean.listData?.let {
            boardItems.addAll(it)
            threadItems.addAll(it)
        }

        // For example, a refresh with top items but empty listData still reports hasNext true,
        // while a load-more with empty listData reports false and ends paging.
        var hasNext = false
        if (isLoadMore) {
            bean.listData?.let {
                if (it.isNotEmpty()) {
                    hasNext = true
                }
            }
        } else {
            if (!bean.topData.isNullOrEmpty()) {
                hasNext = true
            } else {
                bean.listData?.let {
                    if (it.isNotEmpty()) hasNext = true
                }
            }
        }
        // Thread pages always show the full list, whatever the expanded flag says.
        showPostList(if (mPageType == PageType.TYPE_THREAD || expanded) {
            threadItems
        } else {
            boardItems
        }, hasNext, isLoadMore)
    }

    override fun onRefreshing() {
        easylayout.run {
            resetPage()
            // Runs after resetPage, so the request uses the first page.
            getCommunityHomePresenter()?.loadCommunityList(boardId, topicId, tagId, easylayout.mPage, false, mPageType)
        }
    }

    override fun onLoadMore() {
        easylayout.run {
            getCommunityHomePresenter()?.loadCommunityList(boardId, topicId, tagId, easylayout.mPage, true, mPageType)
        }
    }

    override fun onAdapterItemChildClick(id: Int) {
        when (id) {
            R.id.tv_expand -> {
                expanded = !expanded
                getPostListAdapter()?.setExpanded(expanded)
                if (expanded) {
                    getPostListAdapter()?.setNewData(threadItems)
                } else {
                    getPostListAdapter()?.setNewData(boardItems)
                    // Collapsing shortens the list, so the view jumps back to the top.
                    recy_data.scrollToPosition(0)
                }
            }
        }

    }

    override fun onAdapterItemClick(position: Int, item: PostListResponseBean.Data.InnerData) {
        // The item is looked up again in the adapter by position rather than taken from the passed
        // item.
        DIntent.showPostDetailWebActivity(context, getPostListAdapter()?.getItem(position) as PostListResponseBean.Data.InnerData?, getString(R.string.community_find))
    }

    fun setMPageType(mPageType: PageType) {
        this.mPageType = mPageType
    }

    fun showPostList(list: List<PostListResponseBean.Data.InnerData>, hasNext: Boolean, loadMore: Boolean) {
        dismissLoading2()
        easylayout.allComplete(hasNext)
        getPostListAdapter()?.setNewData(list)
        // The empty view shows only when the adapter ends up with no items.
        ViewUtils2.setVisibleOrGone(include_empty_view_recy_common, getPostListAdapter()?.itemCount == 0)
    }

    fun setBoardId(boardId: Int?) {
        this.boardId = boardId
    }

    fun setTopicId(topicId: Int?) {
        this.topicId = topicId
    }

    fun setTagId(tagId: Int?) {
        this.tagId = tagId
    }
}
