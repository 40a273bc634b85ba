/*
 * Shows the profile page for a uid that the launching intent passes as JSON, with a collapsing
 * header above a ViewPager of topic, reply and data tabs. initContent reads the intent, builds the
 * views and tabs, then asks the presenter to load the user; the presenter answers through
 * showUserInfo, which renders the header or handles the error. The shared userInfo field is null
 * until that answer arrives and feeds the header, the tab titles and the friend button. Refresh
 * and pull events are forwarded to whichever tab fragment the ViewPager currently shows.
 */
package com.valtetor.dm78.ui.mine.detail.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.net.http.HttpCenter
import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.bean.UserHeadLocalBean
import com.valtetor.dm78.model.UserInfo
import com.valtetor.dm78.bean.UploadAvatarBean
import com.valtetor.dm78.ui.base.BaseTitleBarActivity
import com.valtetor.dm78.ui.base.adapter.TabPagerAdapter
import com.valtetor.dm78.ui.mine.profile.view.UserProfileView
import com.valtetor.dm78.ui.mine.profile.presenter.UserProfilePresenter
import com.valtetor.dm78.ui.mine.reply.fragment.UserReplyInnerFragment
import com.valtetor.dm78.ui.mine.topic.UserTopicLoadMoreFragment
import com.valtetor.dm78.ui.mine.data.view.userinfo.UserHeadInfoFragment
import com.valtetor.dm78.ui.mine.relation.view.base.BaseRelationFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.CoordinatorTabLayoutForUserHead
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullScrollView
import com.valtetor.dm78.widgets.UserHeadTitleView
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

/**
 * Unified user head page activity — handles both "my profile" and "other's profile"
 * via the same layout/presenter/fragments.
 */
class UserHeadDataActivity : BaseTitleBarActivity(), UserProfileView, RefreshEventListener {

    private var uid = 0
    private var isMine = false
    private var userInfo: UserInfo? = null
    private var presenter: UserProfilePresenter? = null
    private var tabAdapter: TabPagerAdapter? = null
    private var fragments: ArrayList<BaseRelationFragment>? = null
    /**
     * Collapse distance in pixels, set in loadUserData; the header scroll listener divides by it
     * to get the fade fraction.
     */
    private var scrollTotalDy = 0f

    private fun openFriendWebPage() {
        userInfo?.let { user ->
            val type = if (user.isFriend == 0) "add" else "ignore"
            val url = HttpCenter.getInstance().getFriendUrl(uid, type)
            DIntent.showWebActivity(this, url)
        }
    }

    override fun createContentView(savedInstanceState: Bundle?): View?
        = layoutInflater.inflate(R.layout.activity_user_head, null)

    override fun initContent() {
        // The extra must hold UserHeadLocalBean JSON; uid and isMine are read once here and kept
        // for the activity's life.
        val json = intent.getStringExtra("USER_HEAD_DATA_JUMP_KEY")
        val info = Gson().fromJson(json, UserHeadLocalBean::class.java)
        uid = info.uid
        isMine = info.isMine
        presenter = UserProfilePresenter(this)
        // Views and tabs are built before the load starts because showUserInfo renders into them.
        initViews3()
        loadUserData()
    }

    override fun isImmersive(): Boolean = true

    override fun getPageName(): String = resources.getString(R.string.user_header_page_name)

    override fun getRefreshLayout(): EasyRefreshLayout? = null

    fun getUid(): Int = uid

    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    fun isMine(): Boolean = isMine

    override fun showUpdateResult(resultResponse: ResultResponse) {
    }

    override fun showUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
        hideLoading()
        userInfo?.let {
            // A failed result leaves the header and tab counts as they were set in initViews3.
            if (it.rs == ResultCode.SUCCESS) {
                renderHeader()
            } else {
                // errcode is compared as a string with LOGIN_REQUIRED; on a match the login screen
                // opens and the header's errInfo is shown, otherwise the raw errcode is shown.
                if (TextUtils.equals(it.errcode, "" + ResultCode.LOGIN_REQUIRED.toString())) {
                    DIntent.login(this)
                    ToastUtil.showShortToast(it.head.errInfo + "")
                } else {
                    ToastUtil.showShortToast(it.errcode + "")
                }
            }
        }
    }

    override fun showAvatarUploaded(uploadAvatarResponse: UploadAvatarBean?) {
    }

    private fun initViews3() {
        getRefreshLayout()?.setRefreshEventListener(this)
        findViewById<PullScrollView>(R.id.scroll_view).setHeader(findViewById(R.id.iv_top_view))
        // Reports true while the selected tab's list can still scroll down, and also when there is
        // no fragment or list, since a null result is not false.
        findViewById<PullScrollView>(R.id.scroll_view).setOnRecyListener { currentFragment?.recyclerView?.canScrollVertically(1) != false }
        findViewById<PullScrollView>(R.id.scroll_view).setOnTurnListener(object : PullScrollView.OnTurnListener {
            // A completed pull refreshes only the tab on screen.
            override fun onTurn() { onRefreshing() }
            override fun onDown() {}
        })

        tabAdapter = TabPagerAdapter(supportFragmentManager)
        fragments = ArrayList()
        fragments?.add(UserTopicLoadMoreFragment())
        fragments?.add(UserReplyInnerFragment())
        fragments?.add(UserHeadInfoFragment())

        // userInfo is still null here, so both count tabs start as "0" until renderHeader replaces
        // them.
        tabAdapter?.titles = buildStatsLabels(
            (userInfo?.topic_num ?: 0).toString(),
            (userInfo?.reply_posts_num ?: 0).toString()
        )
        tabAdapter?.fragments = fragments
        findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        // With three tabs the limit is 3, which keeps every tab fragment alive while switching.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = tabAdapter?.count ?: 0
        findViewById<ViewPager>(R.id.viewpager).adapter = tabAdapter
        findViewById<CoordinatorTabLayoutForUserHead>(R.id.coor_tablayout)
            .setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

        // Fade in the title bar and mask and move the top image as the header collapses
        findViewById<CoordinatorTabLayoutForUserHead>(R.id.coor_tablayout)
            .setCoorBehaviorViewListener { totalDy ->
                val scrollPercent = -totalDy / scrollTotalDy
                findViewById<UserHeadTitleView>(R.id.user_head_title_view).alpha = scrollPercent
                findViewById<View>(R.id.view_top_mask).alpha = scrollPercent
                findViewById<ImageView>(R.id.iv_top_view).translationY = totalDy
            }

        findViewById<CoordinatorTabLayoutForUserHead>(R.id.coor_tablayout)
            .mOnViewClickListener = object : CoordinatorTabLayoutForUserHead.OnViewClickListener {
                // The expanded header and the collapsed title bar give the same behavior to back
                // and add-friend taps.
                override fun onReturnViewClick() { AppActivityManager.getAppManager().finishActivity(this@UserHeadDataActivity) }
                override fun onAddFriendBtnClick() { openFriendWebPage() }
            }

        findViewById<UserHeadTitleView>(R.id.user_head_title_view)
            .mOnViewClickListener = object : UserHeadTitleView.OnViewClickListener {
                override fun onReturnViewClick() { AppActivityManager.getAppManager().finishActivity(this@UserHeadDataActivity) }
                override fun onAddFriendBtnClick() { openFriendWebPage() }
            }
    }

    /**
     * Each format string takes one argument, the count; the third title is a fixed string.
     */
    fun buildStatsLabels(topicNumStr: String, replyNumStr: String): ArrayList<String> {
        val titles = ArrayList<String>()
        val topicStr = resources.getString(R.string.topic_replace)
        val replayStr = resources.getString(R.string.comment_replace)
        titles.add(String.format(topicStr, topicNumStr))
        titles.add(String.format(replayStr, replyNumStr))
        titles.add(resources.getString(R.string.data))
        return titles
    }

    fun loadUserData() {
        // Read here, just before the load starts, so the fade math has its divisor.
        scrollTotalDy = resources.getDimension(R.dimen.user_head_scroll_total_dy)
        if (isMine) {
            // Only the own-profile page shows the title bar's right button.
            rightButton?.visibility = View.VISIBLE
        }
        showLoading()
        // The result comes back through showUserInfo, which also hides the loading view.
        presenter?.loadStoreUserInfo(uid)
    }

    fun renderHeader() {
        findViewById<CoordinatorTabLayoutForUserHead>(R.id.coor_tablayout)
            .setHeadData(userInfo?.icon ?: "", userInfo?.name ?: "", isMine())
        // Runs only after a successful load, so the counts come from the loaded user.
        tabAdapter?.titles = buildStatsLabels(
            userInfo?.topic_num.toString(),
            userInfo?.reply_posts_num.toString()
        )
        // The tab strip redraws so the new count titles appear.
        findViewById<CoordinatorTabLayoutForUserHead>(R.id.coor_tablayout).notifyStripDataSetChanged()
        findViewById<UserHeadTitleView>(R.id.user_head_title_view)
            .setData(userInfo?.icon ?: "", userInfo?.name ?: "", isMine())
    }

    override fun onRefreshing() {
        // Does nothing while the fragment list has not been built yet.
        currentFragment?.onRefreshing()
    }

    override fun onLoadMore() {
        currentFragment?.onLoadMore()
    }

    val currentFragment: BaseRelationFragment?
        get() {
            fragments?.let {
                return it[findViewById<ViewPager>(R.id.viewpager).currentItem]
            }
            return null
        }
}
