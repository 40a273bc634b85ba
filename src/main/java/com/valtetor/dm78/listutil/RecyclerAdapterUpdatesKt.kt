/*
 * Applies server results to BaseQuickAdapter lists. The state-change helpers mutate matching items
 * in place and refresh only their rows. The result helpers either append a load-more page or
 * replace the list on refresh, and update EasyRefreshLayout's loading flags and page counter. Most
 * updates go through notifyMatchingItems, which asks a predicate about each index in turn and then
 * notifies the positions that returned true.
 */
package com.valtetor.dm78.listutil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.bean.Author
import com.valtetor.dm78.bean.FollowPostBoardTopicResponseBean
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.PostLikeResponseBean
import com.valtetor.dm78.bean.PostListResponseBean.Data.InnerData
import com.valtetor.dm78.bean.RecyItemEmptyBean
import com.valtetor.dm78.bean.RefreshPostItemCommentBean
import com.valtetor.dm78.bean.TotalTopicListResponseBean
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.community.holder.FollowBoardHolder
import com.valtetor.dm78.community.holder.PostViewHolder
import com.valtetor.dm78.ui.fans.holder.FollowFansHolder
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.EasyRefreshLayout

/**
 * description 更新 RecyclerAdapter 的方法
 */

/**
 * 根据pid移除item
 * @param pid
 */
fun BaseQuickAdapter<InnerData, PostViewHolder>.removeItemByPid(pid: Int) {
    this.run {
        // Stays -1 if no item matches. When several match, the scan keeps the last matching
        // position, so only that one item is removed.
        var index = -1
        this.data.forEachIndexed { index1, innerData ->
            if (this.getItem(index1)?.pid == pid) {
                index = index1
            }
        }
        if (index != -1) {
            this.remove(index)
        }
    }
}

/**
 * 根据 [uid] 和 [state] 更新关注状态
 */
fun BaseQuickAdapter<Author, FollowFansHolder>.updateAuthorFollow(
    uid: Int,
    state: FollowStateType
) {
    var needNotify = false
    // The lambda sets the item's follow value in place and reports through needNotify whether the
    // row must be redrawn.
    this.notifyMatchingItems { index ->
        this.getItem(index)?.let { author ->
            if (author.uid == uid) {
                author.follow= state.type
                needNotify = true
            }
        }
        return@notifyMatchingItems needNotify
    }
}

/**
 * 根据 [data] 更新关注状态
 */
fun BaseQuickAdapter<HomeConfigBean.Data.Board.InnerBoardBean, FollowBoardHolder>.updateBoardFavorite(
    data: FollowPostBoardTopicResponseBean.Data
) {
    var needNotify = false
    this.notifyMatchingItems { index ->
        this.getItem(index)?.let { innerBoardBean ->
            if (innerBoardBean.fid == data.id) {
                innerBoardBean.is_favorite = data.is_favorite
                needNotify = true
            }
        }
        return@notifyMatchingItems needNotify
    }
}

/**
 * 根据 [data] 更新关注状态
 */
fun BaseQuickAdapter<TotalTopicListResponseBean.Data.InnerData, BaseViewHolder>.updateTopicFavorite(
    data: FollowPostBoardTopicResponseBean.Data
) {
    // find takes the first item with the same id and indexOf returns its position. With no match,
    // the -1 default means nothing is refreshed.
    val position2=
        this.data.find { it.id==data.id }?.let {
            it.is_favorite = data.is_favorite
            this.data.indexOf(it)
        }?:-1
    if(position2!=-1){
        this.notifyItemChanged(position2)
    }
}

/**
 * 逐个判断索引，刷新判断结果为 true 的位置
 */
private fun <DataType : Any, HolderType : BaseViewHolder> BaseQuickAdapter<DataType, HolderType>.notifyMatchingItems(
    judgeNeedUpdateFun: (index: Int) -> Boolean
) {
    // Indices are gathered in a first pass, so every predicate call, which may change the item,
    // finishes before any notification. Empty data means no predicate calls at all.
    val updateIndexList = arrayListOf<Int>()
    repeat(data.size) { index ->
        if (judgeNeedUpdateFun.invoke(index)) {
            updateIndexList.add(index)
        }
    }
    if (updateIndexList.isNotEmpty()) {
        updateIndexList.forEach {
            notifyItemChanged(it)
        }
    }
}

/**
 * 根据 [data] 更新点赞状态
 */
fun BaseQuickAdapter<InnerData, PostViewHolder>.updatePostLike(
    data: PostLikeResponseBean.Data
) {
    var needNotify = false
    this.notifyMatchingItems { index ->
        this.getItem(index)?.let { innerData ->
            data.tid?.let { dataTid ->
                if (innerData.tid == dataTid) {
                    // A null like state is stored as 0.
                    innerData.author?.is_like = data.is_like?:0
                    innerData.likes = data.likes
                    needNotify = true
                }
            }
        }
        return@notifyMatchingItems needNotify
    }
}

/**
 * 根据 [data] 更新评论数量
 */
fun BaseQuickAdapter<InnerData, PostViewHolder>.updatePostReplies(
    data: RefreshPostItemCommentBean
) {
    var needNotify = false
    this.notifyMatchingItems { index ->
        this.getItem(index)?.let { innerData ->
            if (innerData.tid == data.data?.tid) {
                innerData.replies = data.data?.replies
                needNotify = true
            }
        }
        return@notifyMatchingItems needNotify
    }
}

/**
 * 根据 [uid] 和 [state] 更新关注状态
 */
fun BaseQuickAdapter<InnerData, PostViewHolder>.updatePostAuthorFollow(
    uid: Int,
    state: FollowStateType
) {
    var needNotify = false
    this.notifyMatchingItems { index ->
        val finalAuthorUid = this.getItem(index)?.author?.uid
        if (finalAuthorUid == uid) {
            this.getItem(index)?.author?.follow = state.type
            needNotify = true
        }
        return@notifyMatchingItems needNotify
    }
}

/**
 * 根据是否加载更多，追加或刷新列表数据
 */
fun <ListDataType : Any, ViewHolderType : BaseViewHolder> BaseQuickAdapter<ListDataType, ViewHolderType>.handleListResult(
    layout: EasyRefreshLayout?,
    isLoadMore: Boolean,
    finalList: List<ListDataType>?,
    isInsertAtTop: Boolean = false
) = if (isLoadMore) {
    // Load-more pages are appended, honouring isInsertAtTop; otherwise the list is replaced.
    this.appendLoadMoreResult(layout, finalList, isInsertAtTop)
} else {
    this.refreshListResult(layout, finalList)
}

/**
 * 刷新时列表为空则显示空数据占位项
 */
fun <ViewHolderType : BaseViewHolder> BaseQuickAdapter<MultiItemEntity, ViewHolderType>.handleEntityResult(
    layout: EasyRefreshLayout?,
    isLoadMore: Boolean,
    finalList: List<MultiItemEntity>?
) = try {
    if (isLoadMore) {
        this.appendLoadMoreResult(layout, finalList)
    } else {
        // A refresh with no items shows one RecyItemEmptyBean placeholder row instead of an empty
        // list. An empty load-more page goes to appendLoadMoreResult, which ends paging.
        if (finalList.isNullOrEmpty()) {
            this.refreshListResult(layout, arrayListOf<MultiItemEntity>().apply {
                this.add(RecyItemEmptyBean())
            })
        } else {
            this.refreshListResult(layout, finalList)
        }
    }
} catch (e: Exception) {
    // Any exception is printed and swallowed, so the caller gets no error.
    e.printStackTrace()
}

/**
 * 追加加载更多的数据，[layout] 为空时不处理
 */
fun <ListDataType : Any, ViewHolderType : BaseViewHolder> BaseQuickAdapter<ListDataType, ViewHolderType>.appendLoadMoreResult(
    layout: EasyRefreshLayout?,
    finalList: List<ListDataType>?,
    isInsertAtTop: Boolean = false
) = layout?.let<EasyRefreshLayout, Unit> {
    // Runs only when layout is non-null. With a null layout, the page is neither added nor
    // reported.
    try {
        it.mIsLoadingMore = false
        // An empty or null page marks the end of paging through loadMoreEnd and leaves mPage
        // unchanged.
        if (finalList.isNullOrEmpty()) {
            it.finishLoadMore(300, true, true)
            loadMoreEnd()
        } else {
            if (isInsertAtTop) {
                // With isInsertAtTop, the page goes in front of the current items, starting at
                // position 0.
                addData(0, finalList)
            } else {
                addData(finalList)
            }
            it.finishLoadMore(300, true, false)
            this.loadMoreComplete()
            // Advanced only after a non-empty page has been added, for example from 2 to 3.
            it.mPage++
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Failures are printed and shown as a short toast with the exception message instead of
        // propagating.
        ToastUtil.showShortToast("errMsg = ${e.message}")
    }
}

/**
 * Replaces the adapter's data with finalList. When a layout is given, it first finishes the
 * refresh, clears the refreshing flag and advances mPage. A null layout still replaces the data.
 */
fun <ListDataType : Any, ViewHolderType : BaseViewHolder> BaseQuickAdapter<ListDataType, ViewHolderType>.refreshListResult(
    layout: EasyRefreshLayout?,
    finalList: List<ListDataType>?
) {
    try {
        layout?.let {
            it.refreshFinish()
            it.mIsRefreshing = false
            it.mPage++
        }
        this?.setNewData(finalList)
    } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil.showShortToast("errMsg = ${e.message}")
    }
}
