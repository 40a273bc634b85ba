/*
 * Toggles following of a user and loads follow or fans lists for a FollowView. followUser shows
 * loading and sends the request. On a code-200 reply it turns the returned follow value into a
 * FollowStateType, broadcasts it on RxBus as a FollowStateBean and tells the view. loadFollowFans
 * forwards code-200 list pages to the view. Both methods use a RequestHelper wrapping a one-off
 * NetCallback, passed to the shared request manager.
 */
package com.valtetor.dm78.ui.follow.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.UserFollowFansListBean
import com.valtetor.dm78.bean.UserFollowResponseBean
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.bean.rxbus.FollowStateBean
import com.valtetor.dm78.follow.view.FollowView
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.utils.ToastUtil

class UserFollowPresenter constructor(view: FollowView?) : BasePresenter<FollowView>(view) {

    fun followUser(userId: Int) {
        // Loading is dismissed on failure, and after any reply has been handled.
        view.showLoading()
        val helper = RequestHelper(context,
                callback = object : NetCallback<UserFollowResponseBean>() {
                    override fun onNetSuccessed(t: UserFollowResponseBean?) {
                        t?.let {
                            if (200 == it.code) {
                                val state = FollowStateType.buildType(it.data?.follow)
                                // The broadcast lets other RxBus subscribers update the same
                                // user's follow state, and it is sent before this view is told.
                                RxBus.getInstance().sendEvent(FollowStateBean(userId, state))
                                view.onFollowStateChanged(userId, state)
                            }
                            // The server's message: the new state's, or why it refused.
                            ToastUtil.showShortToast(it.message)
                        }
                        view.dismissLoading(true)
                    }

                    override fun onNetFailed(message: String?) {
                        // Loading is dismissed before the error is reported.
                        view.dismissLoading(true)
                        view.onNetError(message)
                    }
                })
        ApiClient.getRequestManager().followUser(userId, helper)

    }

    /**
     * followType goes both to the request and back to the view, so the view can tell which list a
     * page belongs to. No page size is passed here.
     */
    fun loadFollowFans(userId: String, followType: String, page: Int, isLoadMore: Boolean) {
        val helper = RequestHelper(context,
                callback = object : NetCallback<UserFollowFansListBean>() {
                    override fun onNetSuccessed(t: UserFollowFansListBean?) {
                        t?.let {
                            if (200 == it.code) view.onFollowListLoaded(it, followType, isLoadMore)
                        }
                    }

                    override fun onNetFailed(message: String?) {
                        view.onNetError(message)
                    }
                })
        ApiClient.getRequestManager().getFollowFans(userId, followType, page, helper)

    }
}
