package com.valtetor.dm78.ui.search.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SearchAllResponseNewEntity
import com.valtetor.dm78.bean.SearchLabelEntity
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.net.http.HttpCenter
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.ui.reply.BasePresenter2
import com.valtetor.dm78.ui.search.view.contract.SearchResultContract
import com.valtetor.dm78.utils.TLog

/**
 * The older search results (SearchResultFragment): type 3 is the combined tab (vocabulary entries
 * and posts), 1 the vocabulary tab and 2 the post tab. A refresh starts at page 1 and each
 * load-more asks for the next page.
 */
class SearchPresenter(view: SearchResultContract.ResultView) : BasePresenter2<SearchResultContract.ResultView>(view) {

    private var page = 1

    fun search(keyword: String, searchType: Int, loadMore: Boolean) {
        val requestPage = if (loadMore) page + 1 else 1
        val callback = object : HTTPCallBack<SearchAllResponseNewEntity>() {
            override fun onNetSuccessed(bean: SearchAllResponseNewEntity?) {
                if (bean?.code == "200") {
                    page = requestPage
                    view.showResult(bean.data, loadMore)
                } else {
                    view.hideLoading()
                    view.showError(bean?.message ?: mContext.getString(R.string.not_find_this_content))
                }
            }

            override fun onNetError(throwable: Throwable?) {
                TLog.e("SearchPresenter", throwable?.message)
                view.hideLoading()
                view.showError(mContext.getString(R.string.request_error))
            }

            override fun onNetFailed(response: ResultResponse?) {
                view.hideLoading()
                view.showError(mContext.getString(R.string.request_error))
            }
        }
        HttpCenter.getInstance().search(keyword, searchType, requestPage, HTTPCallBackWrapper(mContext, callback))
    }

    /**
     * The rows of one page. A first page gets a title row before the vocabulary entries (type 4)
     * and before the posts (type 5); the post title has a divider above it when entries precede
     * it. A further page only adds rows of the tab's own kind.
     */
    fun parseResult(
        dataEntity: SearchAllResponseNewEntity.DataEntity?,
        searchType: Int?,
        loadMore: Boolean
    ): List<MultiItemEntity> {
        val rows = ArrayList<MultiItemEntity>()
        val cts = if (searchType == 2) null else dataEntity?.ct
        val posts = if (searchType == 1) null else dataEntity?.bbs
        if (!cts.isNullOrEmpty()) {
            if (!loadMore) {
                rows.add(SearchLabelEntity(4, mContext.getString(R.string.ct), false))
            }
            rows.addAll(cts)
        }
        if (!posts.isNullOrEmpty()) {
            if (!loadMore) {
                rows.add(SearchLabelEntity(5, mContext.getString(R.string.post_tie), rows.isNotEmpty()))
            }
            rows.addAll(posts)
        }
        return rows
    }
}
