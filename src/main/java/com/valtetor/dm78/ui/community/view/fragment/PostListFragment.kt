/*
 * Base fragment for a post list, shown as a RecyclerView inside a refresh layout; subclasses feed
 * it pages through onPostListLoaded and react to the open click hooks. On lazy load it builds the
 * adapter, creates the four presenters and subscribes to RxBus events. Those events are deletes,
 * likes, follows and reply counts, and each one patches matching rows in the adapter. Row clicks
 * go to PostItemChildClickListener, which opens the user page, the option or share dialogs, or
 * starts follow, like and delete calls. Results come back through the view-interface callbacks,
 * and onDestroy cancels the four subscriptions.
 */
package com.valtetor.dm78.ui.community.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.CommunityHomeResponseBean
import com.valtetor.dm78.bean.CommunityListCombineBean
import com.valtetor.dm78.bean.FollowPostBoardTopicResponseBean
import com.valtetor.dm78.bean.PostLikeResponseBean
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.RefreshPostItemCommentBean
import com.valtetor.dm78.bean.ReplyPostBean
import com.valtetor.dm78.bean.ShareBean
import com.valtetor.dm78.bean.TotalBoardListResponseBean
import com.valtetor.dm78.bean.TotalTopicListResponseBean
import com.valtetor.dm78.bean.UserFollowFansListBean
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.bean.rxbus.DeletePostBean
import com.valtetor.dm78.bean.rxbus.FollowStateBean
import com.valtetor.dm78.bean.rxbus.PostLikeBean
import com.valtetor.dm78.bean.type.SharePlatformType
import com.valtetor.dm78.listutil.removeItemByPid
import com.valtetor.dm78.listutil.setVisibleOrGone
import com.valtetor.dm78.listutil.updatePostAuthorFollow
import com.valtetor.dm78.listutil.updatePostLike
import com.valtetor.dm78.listutil.updatePostReplies
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.cache.CacheKeys
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.community.adapter.FindChildAdapter
import com.valtetor.dm78.community.presenter.CommunityPresenter
import com.valtetor.dm78.community.presenter.FollowPostPresenter
import com.valtetor.dm78.community.presenter.PostPresenter
import com.valtetor.dm78.community.view.CommunityView
import com.valtetor.dm78.community.view.FollowPostView
import com.valtetor.dm78.community.view.PostView
import com.valtetor.dm78.ui.follow.presenter.UserFollowPresenter
import com.valtetor.dm78.follow.view.FollowView
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.InitUtils
import com.valtetor.dm78.utils.SPUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.PostOptionDialogFragment
import com.valtetor.dm78.widgets.PostShareDlgFragment
import kotlinx.android.synthetic.main.layout_recy_common.*
import rx.Subscription

/**
 * 贴子列表页面Base
 */
abstract class PostListFragment: BaseLazyFragment(), FollowView, CommunityView, FollowPostView, PostView {

    /**
     * Subscription for RefreshPostItemCommentBean events, which update a row's reply count; it is
     * cancelled in onDestroy with the other three.
     */
    private var subscriptionPostDelete: Subscription? = null
    private var communityHomePresenter: CommunityPresenter? = null
    private var followPresenter: UserFollowPresenter? = null
    private var collectPresenter: FollowPostPresenter? = null
    private var postActionPresenter: PostPresenter? = null
    private var postListAdapter: FindChildAdapter? = null
    private var shareDialog: PostShareDlgFragment? = null
    private var optionDialog: PostOptionDialogFragment? = null
    private var subscriptionPostLike: Subscription? = null
    private var subscriptionDeletePost: Subscription? = null
    private var subscriptionFollowState: Subscription? = null

    /**
     * Preferences handle obtained when the fragment is constructed; only the RxBus like and follow
     * handlers write to it.
     */
    private val spUtils: SPUtils = DmSpUtils.sp()

    override fun getLayoutId(): Int = R.layout.layout_recy_common

    /**
     * Runs the setup in a fixed order: the adapter exists before the RxBus handlers can touch it,
     * and the presenters are created here, so presenter calls made earlier hit null and are
     * skipped by the safe calls.
     */
    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()

        setupRecycler()
        communityHomePresenter = CommunityPresenter(this)
        followPresenter = UserFollowPresenter(this)
        collectPresenter = FollowPostPresenter(this)
        postActionPresenter = PostPresenter(this)

        showLoading()

        // A delete made anywhere else in the app removes the row whose pid equals the event id.
        subscriptionDeletePost = RxBus.getInstance().getEvent(DeletePostBean::class.java).subscribe {
            //删除某条帖子成功
            postListAdapter?.removeItemByPid(it.id)
        }

        // The global Constants.mIsPutPostLike flag limits the preference write to the first like
        // event seen while the flag is false; every later event only updates the liked row.
        subscriptionPostLike = RxBus.getInstance().getEvent(PostLikeBean::class.java).subscribe {
            //帖子点赞成功事件
            if (!Constants.mIsPutPostLike) {
                spUtils.putBoolean(CacheKeys.cacheKeyTag, true)
                Constants.mIsPutPostLike = true
            }
            it.data?.let { data -> postListAdapter?.updatePostLike(data) }
        }

        // Same once-only write pattern as for likes, guarded by Constants.mIsPutPostFollow; the
        // row update is skipped when the event carries no followState.
        subscriptionFollowState = RxBus.getInstance().getEvent(FollowStateBean::class.java).subscribe {
            //帖子列表关注成功事件
            if (!Constants.mIsPutPostFollow) {
                spUtils.putBoolean(CacheKeys.postLikeKey, true)
                Constants.mIsPutPostFollow = true
            }
            it.followState?.let { state -> postListAdapter?.updatePostAuthorFollow(it.userId, state) }
        }

        subscriptionPostDelete = RxBus.getInstance().getEvent(RefreshPostItemCommentBean::class.java).subscribe {
            //贴子的回复数量更新事件
            TLog.d(logTag, "Fragment Name = " + this::class.java.name)
            postListAdapter?.updatePostReplies(it)
        }

    }

    /**
     * These callbacks only forward to the default handlers declared on the view interfaces, so
     * subclasses can override any one of them.
     */
    override fun onFollowListLoaded(bean: UserFollowFansListBean?, type: String?, isLoadMore: Boolean) {
        FollowView.FollowViewDefaults.onFollowListLoaded(this, bean, type, isLoadMore)
    }

    override fun onGetCommunityHomeDataSuccess(bean: CommunityHomeResponseBean?) {
        super<CommunityView>.onGetCommunityHomeDataSuccess(bean)
    }

    override fun onGetCommunityListDataSuccess(bean: CommunityListCombineBean, isLoadMore: Boolean) {
        super<CommunityView>.onGetCommunityListDataSuccess(bean, isLoadMore)
    }

    override fun onGetTotalTopicListSuccess(bean: TotalTopicListResponseBean?) {
        super<CommunityView>.onGetTotalTopicListSuccess(bean)
    }

    override fun onGetTotalBoardListSuccess(bean: TotalBoardListResponseBean?) {
        super<CommunityView>.onGetTotalBoardListSuccess(bean)
    }

    /**
     * Left empty: follow results reach the list through the FollowStateBean RxBus handler instead.
     */
    override fun onFollowStateChanged(uId: Int, state: FollowStateType?) {
    }

    /**
     * Protected accessors let subclasses reach the adapter and presenters; all three return null
     * until dispatchLazyLoad has run.
     */
    protected fun getPostListAdapter(): FindChildAdapter? = postListAdapter

    protected fun getCommunityHomePresenter(): CommunityPresenter? = communityHomePresenter

    protected fun getPostActionPresenter() = postActionPresenter

    /**
     * Subclasses call this with each page. A refresh replaces the data, and the empty view shows
     * only when the adapter ends up with zero items; for example, a refresh with an empty list
     * shows it. A load-more with null adds nothing. allComplete gets true only when the page had
     * at least one item.
     */
    protected open fun onPostListLoaded(data: MutableList<PostListResponseBean.Data.InnerData>?, isLoadMore: Boolean) {
        dismissLoading2()
        easylayout.allComplete(!data.isNullOrEmpty())
        if (!isLoadMore) {
            postListAdapter?.setNewData(data)
            include_empty_view_recy_common.setVisibleOrGone(postListAdapter?.itemCount == 0)
        } else {
            data?.let { postListAdapter?.addData(it) }
        }
    }

    override fun onPostLikeSuccess(bean: PostLikeResponseBean?) {
        //贴子点赞成功，无默认操作
    }

    override fun onPublishPostSuccess(bean: CommonDataBean?) {
        super<PostView>.onPublishPostSuccess(bean)
    }

    override fun onReplyPostSuccess(replyType: String?, bean: ReplyPostBean?) {
        super<PostView>.onReplyPostSuccess(replyType, bean)
    }

    /**
     * Reached after TYPE_COLLECT is chosen in the share dialog, which calls followPostBoardTopic.
     */
    override fun onFollowPostBoardTopicSuccess(data: FollowPostBoardTopicResponseBean.Data?, message: String?) {
        ToastUtil.showShortToast(getString(R.string.collect_success))
    }

    override fun onGetPostListSuccess(dataBean: PostListResponseBean?, isLoadMore: Boolean) {
        super<PostView>.onGetPostListSuccess(dataBean, isLoadMore)
    }

    /**
     * Handles deletes started from the option dialog or the share dialog: it closes the option
     * dialog, then drops the row by the pid passed back by the presenter.
     */
    override fun onDeletePostSuccess(bean: CommonDataBean?, pid: Int) {
        ToastUtil.showShortToast(getString(R.string.delete_post_success))
        optionDialog?.dismissAllowingStateLoss()
        postListAdapter?.removeItemByPid(pid)
    }

    override fun onReportSuccess(bean: CommonDataBean?) {
        super<PostView>.onReportSuccess(bean)
    }
    /**
     * Hook for the whole post row, its image container and the "see more" child; empty here so
     * subclasses choose the navigation.
     */
    open fun onAdapterItemClick(position: Int, innerData: PostListResponseBean.Data.InnerData) {
        //帖子 item 被点击
    }
    open fun onAdapterItemChildClick(id: Int) {
        //child item 被点击
    }

    /**
     * The subscriptions stay null if lazy load never ran, so the safe calls skip them.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscriptionDeletePost?.unsubscribe()
        subscriptionFollowState?.unsubscribe()
        subscriptionPostLike?.unsubscribe()
        subscriptionPostDelete?.unsubscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**************************************************  分享列表  **********************************************************/

    override fun onNetError(msg: String?) {
        super.onNetError(msg)
        easylayout.allComplete(false)
    }

    /**
     * 帖子列表子控件点击回调
     */
    inner class PostItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // If the adapter returns no item for the position, the click is ignored.
            val innerData = getPostListAdapter()?.getItem(position) as PostListResponseBean.Data.InnerData? ?: return
            when (view?.id) {
                R.id.iv_avatar -> {
                    val uId = innerData.author?.uid
                    // The user page title is built by formatting the post_list_page string with
                    // the post's fid.
                    val title = String.format(getString(R.string.post_list_page), innerData.fid)
                    DIntent.showUserCenterActivity2(context, uId, title)
                }
                R.id.view_option_mask -> {
                    //选项
                    optionDialog = PostOptionDialogFragment().apply {
                        this.isShowMineDelete = innerData.author?.isMine() ?: false
                        mPostOptionBean = innerData
                        mOnClickDeletePostItemListener = {
                            this.showLoading()
                            getPostActionPresenter()?.deletePost(innerData.pid)
                        }
                    }
                    optionDialog?.show(childFragmentManager, "fragment_bottom_dialog")
                }
                R.id.follow_comu_view -> {
                    val author = (getPostListAdapter()?.getItem(position) as PostListResponseBean.Data.InnerData?)?.author
                    // Only an author marked as not followed triggers followUser, so tapping an
                    // already-followed author does nothing.
                    if (author != null && author.isUnFollow()) {
                        followPresenter?.followUser(author.uid)
                    }
                }
                R.id.con_zan -> {
                    //点赞
                    (getPostListAdapter()?.getItem(position) as PostListResponseBean.Data.InnerData?)?.let { item ->
                        if (item.author?.isLike() == false) {
                            getPostActionPresenter()?.likePost(item.tid)
                        } else {
                            ToastUtil.showShortToast(getString(R.string.already_zan))
                        }
                    }
                }
                2131297072 -> {
                    // Clicks on the view with this literal id are passed to the subclass hook with
                    // the view id.
                    onAdapterItemChildClick(view!!.id)
                }
                R.id.tv_see_more -> {
                    onAdapterItemClick(position, innerData)
                }
                // Opens the share sheet built from this row's share data.
                R.id.view_change_mask -> {
                    //分享
                    showShareDialog(innerData)
                }
            }
        }
    }

    /**
     * postId is the thread id tid and pid is the post id. Collecting uses tid with TYPE_THREAD,
     * while delete and report use pid, report with TYPE_POST. Only report closes the share dialog
     * here, and the edit choice and unknown types do nothing.
     */
    private fun handleShareSelected(bean: ShareBean, type: String, postId: Int, pid: Int) {
        when (type) {
            SharePlatformType.TYPE_COLLECT -> {
                //收藏
                collectPresenter?.followPostBoardTopic(postId, PageType.TYPE_THREAD)
            }
            SharePlatformType.TYPE_EDIT -> {
                //编辑,
            }
            SharePlatformType.TYPE_DELETE -> {
                //删除
                showLoading()
                postActionPresenter?.deletePost(pid)
            }
            SharePlatformType.TYPE_REPORT -> {
                //举报
                DIntent.showReportActivity(context, pid, PageType.TYPE_POST)
                shareDialog?.dismissAllowingStateLoss()
            }
            else -> {
            }
        }
    }

    /**
     * Three click sources feed onAdapterItemClick: the image container (its nullable id is used as
     * the adapter position), the row itself, and child views through PostItemChildClickListener.
     */
    private fun setupRecycler() {
        //设置recycler adapter
        postListAdapter = FindChildAdapter().apply {
            mOnIvContainerItemClickListener = { id, index, _ ->
                id?.let {
                    // The image container's first lambda argument is used as the position; a null
                    // value skips the click.
                    val item = getPostListAdapter()?.getItem(it) as PostListResponseBean.Data.InnerData
                    onAdapterItemClick(it, item)
                }
            }

            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as PostListResponseBean.Data.InnerData
                onAdapterItemClick(position, item)
            }

            this.setOnItemChildClickListener(PostItemChildClickListener())
        }

        // Pull-to-refresh and load-more events go to this fragment as the listener.
        easylayout.setRefreshEventListener(this)
        recy_data.layoutManager = LinearLayoutManager(activity)
        recy_data.adapter = postListAdapter
    }

    /**
     * 显示通用分享浮层
     */
    private fun showShareDialog(data: PostListResponseBean.Data.InnerData) {
        // The share dialog gets the thread id and a common share bean from the post's share fields
        // and author uid. For tid 42 the mini-program path becomes "/pages/bbs/detail?id=42".
        // Selections go to handleShareSelected with both tid and pid.
        shareDialog = PostShareDlgFragment().apply {
            mId = data.tid
            val bean = ShareBean.createCommonShareBean(
                    data.share?.cover,
                    data.share?.link,
                    data.share?.title,
                    data.share?.description,
                    null,
                    data.author?.uid)
                    //帖子分享
                    .apply {
                        this.wxMiniProgramOriginId = InitUtils.WX_DM_ORIGIN_ID
                        this.wxMiniProgramPath = "/pages/bbs/detail?id=${data.tid}"
                    }
            mOuterShareBean = bean
            mOnDlgItemSelectListener = {
                handleShareSelected(mOuterShareBean!!, it, data.tid, data.pid)
            }
        }
        shareDialog?.showDialogFragment(requireActivity())
    }
}
