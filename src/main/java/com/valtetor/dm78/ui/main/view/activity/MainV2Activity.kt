/*
 * Runs the app's main screen, where a bottom tab bar swaps four content fragments in one container
 * by hiding the old one and showing the new one. initViews builds the fragment list and shows tab
 * 0 before it wires the click listener, then starts a heartbeat load whose response sets the tab
 * bar's red point. A tab click updates currentTab, calls showTab, records statistics and works out
 * the red point again. currentTab and lastTab are shared state: updateRedPoint reads currentTab,
 * and showTab compares the requested tab with lastTab to spot a repeated tap.
 */
package com.valtetor.dm78.ui.main.view.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.MsgHeartResponseBean
import com.valtetor.dm78.bean.NotifyMsgBean2
import com.valtetor.dm78.bean.rxbus.RefreshCommunityCurFragDataBean
import com.valtetor.dm78.common.service.SplashDownLoadService
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.info.fragment.InfoHomeFragment
import com.valtetor.dm78.notify.presenter.NotifyMessagePresenter
import com.valtetor.dm78.message.view.MessageHeartView
import com.valtetor.dm78.mine.adapter.MineFragment
import com.valtetor.dm78.ui.community.view.fragment.FragmentCommunityTab2
import com.valtetor.dm78.ui.home.view.fragment.HomeTabFragment
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.utils.PermissionCenter
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.utils.UpdateUtils
import kotlinx.android.synthetic.main.activity_main_v2.*
import skin.support.SkinCompatManager

class MainV2Activity : BaseLoadingActivity(), MessageHeartView {

    private var savedState: Bundle? = null
    private var presenter: NotifyMessagePresenter? = null
    private var tabFragments: MutableList<BaseContentFragment>? = null
    private var currentFragment: Fragment? = null
    private var defaultTab = 0
    /**
     * Starts at -1 so the first showTab(0) from initTabFragments is never treated as a repeated
     * tap.
     */
    private var lastTab: Int = -1
    /**
     * Only indices 0 to 3 ever reach this field; index 5 and any other index leave it unchanged.
     */
    private var currentTab = defaultTab
    private lateinit var mFragmentTabMine: MineFragment

    override fun onStateNotSaved() {
        // no-op
    }

    /**
     * Because super is not called, neither the activity's view state nor its fragments' state is
     * written into outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // no-op
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        savedState = savedInstanceState
        return View.inflate(this, R.layout.activity_main_v2, null)
    }

    override fun getPageName(): String {
        return resources.getString(R.string.main_page_name)
    }

    /**
     * After the list is set to null, showTab's size check falls back to 0, so any later call shows
     * nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (tabFragments != null) {
            tabFragments?.clear()
            tabFragments = null
        }
    }

    override fun onResume() {
        super.onResume()
        KeybordUtil.closeKeybord(this)
    }

    override fun initViews() {
        UpdateUtils.checkUpgrade()
        SplashDownLoadService.startNewService(this, "download_splash")

        val permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val isBlock = true
        PermissionCenter.manager.applyPermission(1001, this, permission, null, null, isBlock)

        // 初始化Tab Fragments
        initTabFragments()

        // 初始化底部Tab
        setupBottomTab()

        // The presenter gets this activity as its MessageHeartView. Its heartbeat load starts only
        // after setupBottomTab has run, so bottom_tab_layout is already set up when
        // onHeartResponse uses it.
        presenter = NotifyMessagePresenter(this)

        SystemBarUtils.setStatusBarFontColor(immersionBar, true)

        presenter?.loadHeartbeat()

        if (!Constants.isDefaultOpenNightMode) {
            SkinCompatManager.getInstance().restoreDefaultTheme()
        }
    }

    /**
     * 初始化底部Tab
     */
    private fun setupBottomTab() {
        bottom_tab_layout.setCurSelectItem(defaultTab)

        // If an index has no branch, such as 4, canSwitch stays true and the current tab is shown
        // again. For example, with currentTab 2 this becomes showTab(2) with lastTab 2, which
        // sends the community refresh event.
        bottom_tab_layout.mOnTabClickListener = { index ->
            var canSwitch = true

            when (index) {
                0 -> {
                    currentTab = 0
                }
                1 -> {
                    currentTab = 1
                }
                2 -> {
                    currentTab = 2
                }
                3 -> {
                    // 未登录时跳转登录页, 不切换Tab
                    if (AccountManager.getInstance()?.isLoggedIn() == false) {
                        DIntent.showLoginActivity(this@MainV2Activity)
                        canSwitch = false
                    } else {
                        // This is set only when the switch goes ahead, so updateRedPoint hides
                        // the red point only while the Mine tab is shown.
                        currentTab = 3
                    }
                }
                // Opens another activity and leaves the selection, currentTab and lastTab as they
                // were.
                5 -> {
                    canSwitch = false
                    DIntent.showStoreActivity(this@MainV2Activity, "全部", "home")
                }
            }
            if (canSwitch) {// 切换新Fragment
                val fragPos = currentTab
                showTab(fragPos)
                statisticTabClick(fragPos)
                bottom_tab_layout.setCurSelectItem(fragPos)
                // 设置红点
                val heartBean = Constants.getGlobalHeartBean()
                // Tab 3 always gives false. Other tabs need a non-null global bean with a heart
                // count.
                val showRedPoint =
                    if (fragPos == 3) false else heartBean != null && heartBean.hasHeartCount()
                updateRedPoint(showRedPoint)
            }
        }
    }

    /**
     * 初始化Tab对应Fragment
     */
    private fun initTabFragments() {
        // The order of the adds sets the indices that every when block uses: 0 HomeTabFragment, 1
        // InfoHomeFragment, 2 FragmentCommunityTab2, 3 MineFragment. The Mine fragment is also
        // kept in mFragmentTabMine.
        tabFragments = object : ArrayList<BaseContentFragment>() {
            init {
                add(HomeTabFragment())
                add(InfoHomeFragment())
                add(FragmentCommunityTab2())
                mFragmentTabMine = MineFragment()
                add(mFragmentTabMine)
            }
        }

        getString(R.string.tab_index)
        getString(R.string.tab_info)
        getString(R.string.tab_community)
        getString(R.string.tab_find)

        // 显示默认Tab
        showTab(defaultTab)
    }

    /**
     * 切换Fragment
     */
    private fun switchFragment(fragment: Fragment?) {
        // Tapping the tab that is already shown commits no transaction, but showTab still handles
        // the repeated tap afterwards.
        if (fragment == null || fragment === currentFragment) {
            return
        }
        val transaction: FragmentTransaction
        // A fragment is added to fl_content only the first time it is shown. After that it is
        // hidden and shown, so it keeps its views and state instead of being recreated.
        if (!fragment.isAdded) {
            transaction = supportFragmentManager.beginTransaction()
            currentFragment?.let {
                transaction.hide(it)
            }
            transaction.add(R.id.fl_content, fragment)
        } else {
            transaction = supportFragmentManager.beginTransaction()
            currentFragment?.let {
                transaction.hide(it)
            }
            transaction.show(fragment)
        }
        transaction.commit()
        // This is set right after commit, so the next switch hides this fragment even if the
        // transaction has not run yet.
        currentFragment = fragment
    }

    /**
     * 显示FragPos位置的Fragment
     */
    private fun showTab(fragPos: Int) {
        // Indices out of range, and every call after onDestroy, skip the switch but still update
        // lastTab below.
        if (fragPos >= 0 && fragPos < (tabFragments?.size ?: 0)) {
            val newFragment = tabFragments?.get(fragPos)
            switchFragment(newFragment)

            // A repeated tap reloads tabs 0 and 1 through retryLoad, posts a refresh event with
            // false for tab 2, and does nothing for tab 3.
            if (lastTab == fragPos) {
                // 重复点击同一个Tab处理
                when (fragPos) {
                    1 -> {
                        newFragment?.retryLoad()
                    }
                    2 -> {
                        RxBus.getInstance().sendEvent(RefreshCommunityCurFragDataBean(false))
                    }
                    0 -> {
                        newFragment?.retryLoad()
                    }
                }
            }
        }

        lastTab = fragPos
    }

    /**
     * 访问统计
     */
    private fun statisticTabClick(fragPos: Int) {
        // Each of tabs 0 to 3 has its own tracking call; any other index records nothing.
        when (fragPos) {
            1 -> {
                StatisticsUtils.trackTabAcg(this)
            }
            2 -> {
                StatisticsUtils.trackTabBbs(this)
            }
            0 -> {
                StatisticsUtils.trackTabHome(this)
            }
            3 -> {
                StatisticsUtils.trackTabMine(this)
            }
        }
    }

    /**
     * 更新总消息心跳数
     */
    override fun onHeartResponse(response: MsgHeartResponseBean) {

        // The response is stored globally, so the click handler can work out the red point again
        // later without a new request.
        Constants.setGlobalHeartBean(response.data)

        val heartBean = Constants.getGlobalHeartBean()
        val showRedPoint = heartBean != null && heartBean.hasHeartCount()

        updateRedPoint(showRedPoint)
    }

    // Only the heart count is shown here; the notify list belongs to MessageNotifyActivity2.
    override fun onNotifyMsgLoaded(notifyMsgBean2: NotifyMsgBean2?, isLoadMore: Boolean) {}

    fun updateRedPoint(show: Boolean) {
        // For example, with a non-zero heart count and currentTab 3 the point stays hidden, and it
        // shows once the user switches to tab 0.
        bottom_tab_layout.setRemindRedPointVisible(show && currentTab != 3)
    }

}
