/*
 * Shows the posts of one forum by reusing PostListFragment and changing only what it loads and
 * where a click goes. setForumId must be called before the lazy load fires, since every refresh
 * and load-more request sends forumId. Both requests read the page number from the layout's
 * EasyRefreshLayout and differ only in the isLoadMore flag.
 */
package com.valtetor.dm78.userpost.view

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.ui.community.view.fragment.PostListFragment
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.widgets.EasyRefreshLayout

class ThreadListFragment : PostListFragment() {

    /**
     * Stays 0 until setForumId is called; requests made before that ask for forum 0.
     */
    private var forumId: Int = 0

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        // Follow buttons are turned off on the adapter before the first load starts.
        getPostListAdapter()?.setFollowEnabled(false)
        retryLoad()
    }

    fun setForumId(fid: Int){
        forumId = fid
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAdapterItemClick(
        position: Int,
        data: PostListResponseBean.Data.InnerData
    ) {

        DIntent.showPostDetailWebActivity(
            activity,
            data,
            resources.getString(R.string.mta_event_user_relateion)
        )
    }

    override fun onGetPostListSuccess(bean: PostListResponseBean?, isLoadMore: Boolean) {
        // A null bean, data or list is passed on as null; a non-null list is copied into a mutable
        // list.
        onPostListLoaded(bean?.data?.list?.toMutableList(), isLoadMore)
    }

    override fun onLoadMore() {
        // The page comes from the refresh layout's mPage rather than from a counter held here.
        getPostActionPresenter()?.loadPostList(
                forumId,
                PageType.TYPE_THREAD, requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).mPage,
                true
        )
    }

    override fun onRefreshing() {
        getPostActionPresenter()?.loadPostList(
                forumId,
                PageType.TYPE_THREAD, requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).mPage,
                false
        )
    }

}
