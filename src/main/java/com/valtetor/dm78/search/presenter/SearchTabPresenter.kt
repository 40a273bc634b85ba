/*
 * Fetches search results for one tab through ApiClient and a RequestHelper callback. The callback
 * looks up the tab title in Constants.SEARCH_TYPE_MAP_ENUM and stamps each result item with that
 * tab's item type, so the multi-type list can choose its layout. It then gives the list to the
 * view. loadSearchTabs builds the tab titles from Constants.SEARCH_TAB_MAP_STR.
 */
package com.valtetor.dm78.search.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.bean.SearchTitleBean
import com.valtetor.dm78.bean.enum_.SearchTabType
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.search.SearchView
import com.valtetor.dm78.utils.Constants

class SearchTabPresenter(view: SearchView) : BasePresenter<SearchView>(view) {


    fun loadSearchData(content: String, title: String, pageId: Int?, pageCount: Int?, sortIndex: Int, isRefresh: Boolean) {

        val lifeCycleResponse = RequestHelper(mContext, object : NetCallback<List<MultiItemEntity>>() {

            override fun onNetSuccessed(results: List<MultiItemEntity>) {
                try {

                    // When the title is not in the map, postType is null, no branch matches, and
                    // the results pass through untouched.
                    val postType = Constants.SEARCH_TYPE_MAP_ENUM[title]

                    when (postType) {


                        // Post results keep whatever item type they arrived with.
                        SearchTabType.TYPE_POST.type -> {


                        }

                        SearchTabType.TYPE_FACTORY.type -> {

                            // Each element must be a ClassifyInfoSelectBean2 Items. Any other type
                            // throws ClassCastException, which the catch below reports as a
                            // network error.
                            for (o in results) {

                                (o as ClassifyInfoSelectBean2.Data.InnerBean.Items).mItemType = SearchTabType.TYPE_FACTORY.type

                            }


                        }
                        SearchTabType.TYPE_RECOMMEND.type -> {

                            //推荐
                            for (o in results) {
                                (o as HomeZqCommonBean.Data.InnerData).mItemType = SearchTabType.TYPE_RECOMMEND.type

                            }

                        }

                        SearchTabType.TYPE_REVIEW.type -> {
                            //官评
                            for (o in results) {
                                (o as HomeZqCommonBean.Data.InnerData).mItemType = SearchTabType.TYPE_REVIEW.type

                            }

                        }

                        SearchTabType.TYPE_SERIES.type -> {

                            for (o in results) {

                                (o as ClassifyInfoSelectBean2.Data.InnerBean.Items).mItemType = SearchTabType.TYPE_SERIES.type

                            }


                        }

                    }


                    // The list and the refresh flag reach the view before loading is dismissed. On
                    // a caught exception, dismissLoading2 is not called.
                    tabView!!.onGetSearchDataListSuccess(results, isRefresh)

                    tabView!!.dismissLoading2()

                } catch (e: Throwable) {

                    tabView!!.onNetError(e.message)
                }

            }

            // The failure reason is ignored. The view always shows the not-found message.
            override fun onNetFailed(why: String) {

                tabView!!.showError(mContext.resources.getString(R.string.not_find_this_content))
            }
        })

        // pageId and pageCount are nullable and passed through unchanged to the request.
        ApiClient.requester.getSearchData(content, title, pageId, pageCount, sortIndex, lifeCycleResponse)


    }

    fun loadSearchTabs() {


        // The list is pre-sized to the map's size, and the tabs keep the map's iteration order.
        val searchTitles = ArrayList<SearchTitleBean>(Constants.SEARCH_TAB_MAP_STR.size)
        for ((key, value) in Constants.SEARCH_TAB_MAP_STR) {

            val bean = SearchTitleBean(key, value)
            searchTitles.add(bean)
        }

        tabView!!.onGetSearchTabListSuccess(searchTitles)

    }

    /**
     * Non-null cast, so it throws if the view is null. Unlike the nullable view getter in
     * SearchHistoryPresenter, every call here needs an attached view.
     */
    private val tabView: SearchView
        get() = view as SearchView
}
