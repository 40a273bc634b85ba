/*
 * Shows a paged list of the accounts followed by the user whose id arrives in the
 * Constants.JUMP_UID extra. initViews reads that id, chooses a title by comparing it with the
 * signed-in user, sets up the refresh layout and adapter, creates the presenter and then starts
 * the first load. Refresh and load-more both go through loadData, which asks the presenter for
 * page easylayout.mPage. Results come back through onFollowListLoaded, which replaces or appends
 * rows, and failures come back through onNetError/showError. Follow buttons call followUser, and
 * onFollowStateChanged updates the matching rows.
 */
package com.valtetor.dm78.ui.mine.follow.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserFollowFansListBean
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.listutil.updateAuthorFollow
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.ui.follow.presenter.UserFollowPresenter
import com.valtetor.dm78.follow.view.FollowView
import com.valtetor.dm78.ui.fans.adapter.FollowFansAdapter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import kotlinx.android.synthetic.main.layout_title_recy.*

/**
 * 个人中心的关注列表
 */
class UserFollowActivity : BaseLoadingActivity(),FollowView {

    private var adapter: FollowFansAdapter? = null

    private var presenter: UserFollowPresenter? = null

    /**
     * 获取列表的接口需要
     */
    private var jumpUid = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_title_recy
    }

    override fun initViews() {
        // Without the extra, jumpUid stays 0 and is sent to the presenter as "0".
        jumpUid = intent.getIntExtra(Constants.JUMP_UID, jumpUid)
        // A null AccountManager.instance makes this false, so the generic follow title is used.
        if(AccountManager.instance?.userId==jumpUid){
            tv_title.text = getString(R.string.mine_followed)
        }else{
            tv_title.text = getString(R.string.follow)
        }

        iv_back.setOnClickListener { AppActivityManager.getAppManager().finishActivity(this@UserFollowActivity) }

        initRefreshLayout()
        initRecyclerView()

        // Created after the views are wired but before onRefreshing, since loadData silently does
        // nothing while presenter is null.
        presenter = UserFollowPresenter(this)

        //加载数据
        onRefreshing()
    }

    override fun getStatusBarColor(): Int? {
        return R.color.white_title
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // Closes the refresh or load-more state with false, the same value that is used for an
        // empty page.
        easylayout.allComplete(false)
    }

    /**
     * 获取关注列表成功时回调
     */
    override fun onFollowListLoaded(bean: UserFollowFansListBean?, result: String?, loadMore: Boolean) {
        dismissLoading()
        // True only for a non-empty list; a null bean, null data, null list or zero items each
        // give false.
        easylayout.allComplete(bean?.data?.list?.isNotEmpty() == true)
        if (bean != null && bean.data != null) {
            // For example, a refresh returning 5 users shows exactly those 5, while a load-more
            // returning 5 adds them after the current rows.
            when (loadMore) {
                //直接替换数据
                false -> {
                    adapter?.setNewData(bean.data!!.list)
                }
                //添加到底部
                true -> {
                    adapter?.addData(bean.data!!.list)
                }
            }
        }
        // Runs after the update, so the empty view appears only when the adapter holds zero rows;
        // an empty later page leaves earlier rows on screen.
        ViewUtils2.setVisibleOrGone(include_empty_view_recy_common,adapter?.itemCount == 0)
    }

    /**
     * 关注/取消关注 成功时回调
     */
    override fun onFollowStateChanged(targetUid: Int, stateType: FollowStateType) {
        // Updates the visible rows in place from the uid and new state instead of fetching the
        // list again.
        adapter?.updateAuthorFollow(targetUid, stateType)
    }

    private fun initRecyclerView(){
        adapter = FollowFansAdapter()
        recy_data.adapter = adapter

        val layoutManager = LinearLayoutManager(this)
        recy_data.layoutManager = layoutManager

        // The label passed to the user center differs from the fans screen, which passes
        // fans_list_page.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            //跳转个人中心
            adapter?.getItem(position)?.let {user->
                DIntent.showUserCenterActivity2(this,user.uid,getString(R.string.follow_list))
            }
        }

        adapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            when (view.id) {
                //用户关注、取消关注
                R.id.follow_state_view -> {
                    adapter?.getItem(position)?.let {user->
                        presenter?.followUser(user.uid)
                    }
                }
            }
        }
    }




    /**
     * 下拉刷新、加载更多控件 初始化
     */
    private fun initRefreshLayout() {
        easylayout.setRefreshEventListener(this)
        easylayout.setEnableLoadMore(true)
    }

    private fun loadData(loadMore: Boolean) {
        // "followers" is the type string that selects this list, and the page number is read from
        // easylayout.
        presenter?.loadFollowFans(jumpUid.toString(), "followers",easylayout.mPage,loadMore)
    }

    /**
     * 下拉刷新、加载更多控件 下拉刷新触发的回调
     */
    override fun onRefreshing() {
        loadData(false)
    }

    /**
     * 下拉刷新、加载更多控件 上拉加载更多触发的回调
     */
    override fun onLoadMore() {
        loadData(true)
    }

    override fun onNetError(msg: String?) {
        super.onNetError(msg)
        easylayout.allComplete(false)
    }
}
