/*
 * Shows a user's profile page. On creation it reads the user id from the launching intent, creates
 * the share helper and both presenters, and requests the profile. When the profile arrives it is
 * stored, passed to the collapsing header, and used to build a four-tab pager. The header's tab
 * strip and a floating tab strip are both bound to that same pager. The header's follow button
 * goes through the follow presenter, whose state callback updates the header, and the top-right
 * button opens a share dialog that also offers reporting.
 */
package com.valtetor.dm78.ui.mine.detail.view

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.base.adapter.PageAdapter
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.ui.follow.presenter.UserFollowPresenter
import com.valtetor.dm78.follow.view.FollowView
import com.valtetor.dm78.mine.presenter.MinePresenter
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.userget.fragment.UserGetListFragment
import com.valtetor.dm78.userpost.view.ThreadListFragment
import com.valtetor.dm78.userpost.view.UserPostListFragment
import com.valtetor.dm78.bean.ShareBean
import com.valtetor.dm78.bean.UserFollowFansListBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.bean.enum_.UserGetType
import com.valtetor.dm78.bean.type.SharePlatformType
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.InitUtils
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.share.DefaultShareCallback
import com.valtetor.dm78.utils.share.ShareUtils
import com.valtetor.dm78.widgets.PostShareDlgFragment
import kotlinx.android.synthetic.main.activity_user_center.*

/**
 * 用户主页
 */
class UserCenterActivity : BaseLoadingActivity(), MineView, FollowView {
    // Starts at 0 and is replaced in initViews by the intent extra, so 0 remains when the extra is
    // absent.
    private var userId = 0
    // Stays null until onUserInfoLoaded runs; every read is null-safe, so sharing before the
    // profile loads uses an empty username.
    private var userInfo: UserInfo2.Data? = null
    // Filled in initViews by formatting a string resource with userId.
    private var title = ""
    private var shareUtils: ShareUtils? = null
    private var userInfoPresenter: MinePresenter? = null
    private var followPresenter: UserFollowPresenter? = null
    private fun initListeners() {
        iv_back.setOnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }
        iv_option_point.setOnClickListener {
            val bean = ShareBean.createCommonShareBean(
                userInfo?.avatar,
                title,
                userInfo?.username ?: "",
                (userInfo?.username ?: "") + "的主页"
            )

            // The bean also carries a mini-program target, and its path points at this user's home
            // page through the userId query value.
            bean.wxMiniProgramOriginId = InitUtils.WX_DM_ORIGIN_ID
            bean.wxMiniProgramPath = "/pages/center/home?id=$userId"
            showShareDialog(bean)
        }

        // Passed to the header as its scroll callback. When true, the bar becomes opaque with a
        // night-aware white, the icons are tinted and the username is shown. When false, the bar
        // becomes transparent, the tints are removed and the title is blanked.
        val onPageChange = { isTop: Boolean ->
            if (isTop) {
                con_navigator?.setBackgroundColor(
                    Utils.getNightSkinColorInt(
                        this,
                        R.color.white
                    )
                )
                iv_back.setColorFilter(resources.getColor(R.color.white_title2_night))
                iv_option_point.setColorFilter(resources.getColor(R.color.white_title2_night))
                tv_title_top.text = userInfo?.username
            } else {
                con_navigator?.setBackgroundColor(resources.getColor(R.color.transparent))
                iv_back.clearColorFilter()
                iv_option_point.clearColorFilter()
                tv_title_top.text = ""
            }
        }

        val floatTabLayout = float_user_center_tab_layout

        // The header receives the floating tab strip, the scroll callback, and a follow-button
        // listener that follows the current userId.
        coor_tablayout.setView(floatTabLayout, onPageChange, View.OnClickListener {
            followPresenter?.followUser(userId)
        })
    }

    // Runs on every onUserInfoLoaded, so each reload through onRetry builds fresh fragments and a
    // new adapter.
    private fun initViewPager(userInfo: UserInfo2.Data?) {
        val fragments = ArrayList<BaseContentFragment>()
        val threadListFragment = ThreadListFragment()
        threadListFragment.setForumId(userId)
        fragments.add(threadListFragment)

        val userPostListFragment = UserPostListFragment()
        userPostListFragment.setUserId(userId)
        userPostListFragment.setUserInfo(userInfo)
        fragments.add(userPostListFragment)

        val userGetListFragment = UserGetListFragment()
        // Reads the JUMP_UID extra again with a default of 0, which gives the same value as userId
        // because userId also falls back to 0.
        userGetListFragment.setCategoryId(intent.getIntExtra(Constants.JUMP_UID, 0))
        userGetListFragment.setUserGetType(UserGetType.TYPE_WANT_GET)
        fragments.add(userGetListFragment)

        val userGetListFragment2 = UserGetListFragment()
        userGetListFragment2.setCategoryId(intent.getIntExtra(Constants.JUMP_UID, 0))
        userGetListFragment2.setUserGetType(UserGetType.TYPE_ALREADY_GET)
        fragments.add(userGetListFragment2)

        val mPageAdapter = PageAdapter(supportFragmentManager)
        mPageAdapter.setDataList(fragments)
        // The titles are matched to the fragments by position, so both lists must keep the same
        // order.
        val titles = ArrayList<String>()
        titles.add("主题")
        titles.add("回帖")
        titles.add("想入")
        titles.add("已入")
        mPageAdapter.setTitles(titles)

        viewpager.adapter = mPageAdapter
        // The limit equals the page count (4), so every tab's fragment stays alive while the user
        // swipes.
        viewpager.offscreenPageLimit = fragments.size

        coor_tablayout.getTabLayout().setUpWithViewPager(viewpager)
        coor_tablayout.getTabLayout().setSelectPos(0)

        // Both strips follow the same pager, so a tab change in either one shows in the other, and
        // both start on the first tab.
        float_user_center_tab_layout.setUpWithViewPager(viewpager)
        float_user_center_tab_layout.setSelectPos(0)
    }

    /**
     * 获取用户信息成功
     */
    override fun onUserInfoLoaded(userInfo: UserInfo2.Data?) {
        this.userInfo = userInfo
        // The header gets the profile and the follow state through one setData call, and each
        // update fills only one of the two arguments.
        coor_tablayout.setData(userInfo, null)
        initViewPager(userInfo)
    }

    // No follow list is shown here.
    override fun onFollowListLoaded(bean: UserFollowFansListBean?, type: String?, isLoadMore: Boolean) =
        FollowView.FollowViewDefaults.onFollowListLoaded(this, bean, type, isLoadMore)

    override fun onFollowStateChanged(uid: Int, type: FollowStateType?) {
        coor_tablayout.setData(null, type)
    }

    private fun showShareDialog(bean: ShareBean) {
        val shareDlgFragment = PostShareDlgFragment()
        shareDlgFragment.mIsOnlyShowShare = false
        shareDlgFragment.mShowReportView = true
        shareDlgFragment.mOuterShareBean = bean
        // The report entry opens the report screen for this user with the user page type, and any
        // other platform id is shared through shareUtils.
        shareDlgFragment.mOnDlgItemSelectListener = fun(platformId: String) {
            if (platformId == SharePlatformType.TYPE_REPORT) {
                //举报
                DIntent.showReportActivity(this, userId, PageType.TYPE_USER)
            } else {
                shareUtils?.commonShare(
                    shareDlgFragment.context, platformId, bean
                )
            }
        }
        shareDlgFragment.showDialogFragment(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_user_center

    override fun initViews() {
        // Passing the current userId as the default makes a missing extra leave it at 0.
        userId = intent.getIntExtra(Constants.JUMP_UID, userId)
        title = String.format(resources.getString(R.string.user_main_page), userId)
        shareUtils = ShareUtils(DefaultShareCallback())
        userInfoPresenter = MinePresenter(this)
        followPresenter = UserFollowPresenter(this)
        // The first profile request is sent here, before the listeners are attached, and onRetry
        // is the same call used for reloading.
        onRetry()
        initListeners()
    }

    override fun onRetry() {
        userInfoPresenter?.loadUserInfo(userId, false)
    }
}
