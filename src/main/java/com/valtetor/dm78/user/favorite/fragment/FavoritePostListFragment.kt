/*
 * Lists the user's favorited posts by reusing PostListFragment with PageType.TYPE_FAVORITE.
 * Refresh and load-more make the same presenter call; only the final flag differs, and the page
 * number comes from the EasyRefreshLayout's mPage. Loaded lists go to onPostListLoaded, and
 * tapping a row opens the post detail web activity.
 */
package com.valtetor.dm78.user.favorite.fragment

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.ui.community.view.fragment.PostListFragment
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.widgets.EasyRefreshLayout

/**
 * 说明：我的收藏列表
 */
class FavoritePostListFragment : PostListFragment() {

    /**
     * Passed as the first argument of every load, so it must be set before loading starts for a
     * value other than 0 to take effect.
     */
    var listType = 0

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        // Follow actions are turned off on the adapter before retryLoad starts the first load.
        getPostListAdapter()?.setFollowEnabled(false)
        retryLoad()
    }
    override fun onRefreshing() {
        // Reads mPage from the view at call time, so requireView throws if the view is gone.
        getPostActionPresenter()?.loadPostList(
            listType,
            PageType.TYPE_FAVORITE,
            requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).mPage,
            false
        )
    }

    override fun onLoadMore() {
        getPostActionPresenter()?.loadPostList(
            listType,
            PageType.TYPE_FAVORITE,
            requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).mPage,
            true
        )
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
        // A null bean, data or list reaches onPostListLoaded as null; a present list is copied
        // into a mutable list.
        onPostListLoaded(bean?.data?.list?.toMutableList(), isLoadMore)
    }

    override fun initData2() {
        super.initData2()
        // Calling dispatchLazyLoad here runs the follow-flag setup and retryLoad as soon as
        // initData2 runs.
        dispatchLazyLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
