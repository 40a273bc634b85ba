/*
 * Lists the posts a user has replied to, loading them on first display through a PostPresenter and
 * rendering them with UserReplyAdapter. dispatchLazyLoad sets up the refresh layout, adapter and
 * presenter, in that order, and then triggers the first refresh. Results come back through
 * onGetPostListSuccess, which replaces or appends rows and then picks the empty-state display.
 * That display depends on whether the host activity is a UserCenterActivity. setUserId and
 * setUserInfo must be called before the lazy load, because both are read only from that point on.
 */
package com.valtetor.dm78.userpost.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.PostLikeResponseBean
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.ReplyPostBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.community.presenter.PostPresenter
import com.valtetor.dm78.community.view.PostView
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.ui.mine.detail.view.UserCenterActivity
import com.valtetor.dm78.userreply.adapter.UserReplyAdapter
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView

class UserPostListFragment : BaseLazyFragment(), PostView {

    private var userId: Int = 0

    private var userInfo: UserInfo2.Data? = null

    /**
     * Holds the last Data applied, so a response equal to it is not applied to the adapter twice.
     */
    private var lastData: PostListResponseBean.Data? = null

    private var adapter: UserReplyAdapter? = null

    private var presenter: PostPresenter? = null

    private fun initAdapter() {
        adapter = UserReplyAdapter()
        adapter?.setUserCenter((activity is UserCenterActivity))
        requireView().findViewById<PullableRecyclerView>(R.id.recy_data).adapter = adapter
        val layoutManager = LinearLayoutManager(appContext)
        requireView().findViewById<PullableRecyclerView>(R.id.recy_data).layoutManager = layoutManager
        // Opens the post detail screen for the tapped row; the cast holds because this adapter
        // only holds InnerData items.
        requireView().findViewById<PullableRecyclerView>(R.id.recy_data)?.addOnItemTouchListener(object : OnItemClickListener(){
            override fun onSimpleItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = baseAdapter.data[position] as PostListResponseBean.Data.InnerData
                DIntent.showPostDetailWebActivity(
                    activity,
                    item,
                    resources.getString(R.string.mta_event_user_relateion)
                )
            }
        })
        // The adapter gets userInfo only here, so a later setUserInfo call does not reach rows
        // already set up.
        adapter?.setUserInfo(userInfo)
    }

    private fun initRefreshLayout() {
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).setRefreshEventListener(this)
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).setEnableLoadMore(true)
        val isUserCenter = activity is UserCenterActivity
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_user_reply_post
    }

    /**
     * The presenter must exist before onRefreshing, since that call goes through presenter?. and
     * would do nothing while it is null.
     */
    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        initRefreshLayout()
        initAdapter()
        presenter = PostPresenter(this)
        showLoading()
        onRefreshing()
    }

    fun setUserId(id: Int){
        userId = id
    }

    fun setUserInfo(data: UserInfo2.Data?){
        userInfo = data
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onGetPostListSuccess(bean: PostListResponseBean, isLoadMore: Boolean) {
        dismissLoading(false)
        // The layout is told whether this page brought any items; an empty or null list passes
        // false.
        requireView().findViewById<EasyRefreshLayout>(R.id.easylayout)
            .allComplete(bean.data?.list?.isNotEmpty() == true)

            // The comparison uses equals, so a response equal to the previous one leaves the
            // adapter untouched.
            if (bean.data != lastData) {
                TLog.d(
                        logTag,
                        "FragmentRecommend  onRequestRecommendDataSuccess  adapter.setNewData"
                )
                // A refresh replaces all rows; a load-more appends, and a null list appends
                // nothing.
                if (!isLoadMore) {
                    adapter?.setNewData(bean.data?.list)
                } else {
                    bean.data?.list?.let { adapter?.addData(it) }
                }
            }
        // Outside UserCenterActivity, only the embedded empty view is toggled; inside it, the
        // whole fragment switches between the offset empty state and its content.
        if(activity !is UserCenterActivity){
            ViewUtils2.setVisibleOrGone(
                requireView().findViewById<View>(R.id.include_empty_view_recy_common),
                adapter?.itemCount == 0
            )
        }else{
            if(adapter?.itemCount == 0){
                showEmptyViewWithOffset(true)
            }else{
                showContentView()
            }
        }

        lastData = bean.data
    }

    // The other PostView results are not shown here.
    override fun onPostLikeSuccess(data: PostLikeResponseBean?) = PostView.PostViewDefaults.onPostLikeSuccessDefault(this, data)

    override fun onDeletePostSuccess(data: CommonDataBean?, pos: Int) = PostView.PostViewDefaults.onDeletePostSuccessDefault(this, data, pos)

    override fun onReportSuccess(data: CommonDataBean?) = PostView.PostViewDefaults.onReportSuccessDefault(this, data)

    override fun onPublishPostSuccess(data: CommonDataBean?) = PostView.PostViewDefaults.onPublishPostSuccessDefault(this, data)

    override fun onReplyPostSuccess(content: String?, data: ReplyPostBean?) = PostView.PostViewDefaults.onReplyPostSuccessDefault(this, content, data)

    override fun onLoadMore() {
        // Requests by userId with TYPE_REPLY, so the same presenter call returns this user's
        // replies instead of forum posts.
        presenter?.loadPostList(
                userId,
                PageType.TYPE_REPLY, requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).mPage,
                true
        )
    }

    override fun onRefreshing() {
        presenter?.loadPostList(
                userId,
                PageType.TYPE_REPLY, requireView().findViewById<EasyRefreshLayout>(R.id.easylayout).mPage,
                false
        )
    }

    /**
     * The safe call on view lets this run with no view present, without throwing.
     */
    override fun showError(msg: String?) {
        super.showError(msg)
        view?.findViewById<EasyRefreshLayout>(R.id.easylayout)?.allComplete(false)
    }

}
