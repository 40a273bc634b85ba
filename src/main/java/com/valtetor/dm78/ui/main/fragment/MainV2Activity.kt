/*
 * Runs the home screen: four tab fragments share one container, and switching tabs hides the shown
 * fragment and then adds or shows the target, tagged with its tab index as a string. init starts
 * the upgrade check and splash download, builds the fragment list, wires the bottom tab listener,
 * creates the presenters, loads home data and selects tab 0. The fragment list must exist before
 * any selectTabAt call, because with no list every selection does nothing. currentPosition is
 * shared state read by the fragment switch, the red point logic and saved instance state. An
 * event-bus subscription drives a channel-specific audit state on the tab bar and is released in
 * onDestroy.
 */
package com.valtetor.dm78.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.valtetor.dm78.ui.base.BaseActivity

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.HomePopupsList
import com.valtetor.dm78.bean.HomeTabButtonMode
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.bean.MsgHeartResponseBean
import com.valtetor.dm78.bean.Recomd2CombineTransBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.rxbus.RefreshCommunityCurFragDataBean
import com.valtetor.dm78.common.service.SplashDownLoadService
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.community.view.fragment.FragmentCommunityTab2
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.UpdateUtils
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.dlgfragment.CommonDialogButtonCLickListener
import com.valtetor.dm78.widgets.dlgfragment.CommonDialogFragment

import configcontract.ConfigPresenterContract
import configcontract.ConfigView
import configpresenter.ConfigPresenter

import eventbus.AppEventBus

import homeview.HomeView

import hometab.HomeTabFragment

import infotab.InfoTabFragment

import kotlinx.android.synthetic.main.activity_main_v2.*

import mainpresenter.MainPresenter

import minetab.MineTabFragment

import notifyview.NotifyView

import realnamepresenter.RealNamePresenter

import realnameview.RealNameView

import sessionpresenter.SessionPresenter

import skin.support.SkinCompatManager

import usersession.UserSession

/**
 * 首页入口
 */
class MainV2Activity : BaseActivity(), ConfigView, HomeView, NotifyView,
    RealNameView {

    private var mainPresenter: MainPresenter? = null
    private var userPresenter: RealNamePresenter? = null
    private var sessionPresenter: SessionPresenter? = null
    private var configPresenter: ConfigPresenterContract? = null

    /**
     * Fragment页
     */
    private var fragments: MutableList<BaseFragment>? = null
    /**
     * -1 means nothing is shown yet: the tag "-1" matches no fragment, so the first switch hides
     * nothing and always goes through switchFragment.
     */
    private var currentPosition: Int = -1

    private var savedBundle: Bundle? = null

    /**
     * Assigned inside initFragments while the list is built, so it must not be read before init
     * runs.
     */
    private lateinit var mFragmentTabMine: MineTabFragment

    private var tabTitles: Array<String>? = null

    /**
     * Holds a closure that unsubscribes the tab-mode event; onDestroy calls it once and then
     * clears it.
     */
    private var homeTabModeDispose: (() -> Unit)? = null

    override fun createContentView(savedInstanceState: Bundle?): View {
        this.savedBundle = savedInstanceState
        return View.inflate(this, R.layout.activity_main_v2, null)
    }

    override fun init() {

        //检查更新
        UpdateUtils.checkUpgrade()
        // 主动执行一次启动页下载的逻辑
        SplashDownLoadService.start(this, "download_splash")

        // Must come before setupTabClickListener and selectTabAt, which both index into the
        // fragment list.
        initFragments()
        setupTabClickListener()
        sessionPresenter = SessionPresenter(this@MainV2Activity)
        // apply starts loadConfig right after the presenter is created.
        configPresenter = ConfigPresenter(this@MainV2Activity).apply { loadConfig() }
        mainPresenter = MainPresenter(this@MainV2Activity)
        SystemBarUtils.setStatusBarFontColor(getStatusBarTarget(), true)

        mainPresenter?.loadHome()
        userPresenter = RealNamePresenter(this@MainV2Activity)

        //判断是否默认夜间模式
        if (!Constants.isDefaultOpenNightMode) {
            // Runs only when night mode is not the default, resetting the skin manager to its
            // default theme.
            SkinCompatManager.getInstance().restoreDefaultTheme()
        }
        //首页配置
        val homeTabModeSubscription = AppEventBus.getInstance().getEvent(HomeTabButtonMode::class.java)
                .subscribe { t ->
                    val channel = Utils.getChannel(this@MainV2Activity)
                    val localVersionName = SystemUtils.getLocalVersionName(this@MainV2Activity)
                    TLog.d("MainActivity_Config", "channel = $channel ,version = $localVersionName")
                    // Only the "huawei" channel reacts to the event; on every other channel it is
                    // ignored.
                    if (channel == "huawei") {
                        //审核版本
                        val checkAuditVersion = t.huawei
                        TLog.d("MainActivity_Config", "checkChannelVersion = $checkAuditVersion ,bottom_tab_layout = $bottom_tab_layout")

                        // The flag is set 50 ms later on the tab layout's message queue. It is
                        // true only when the event's huawei value is non-null and exactly equals
                        // the local version name; a null value or any mismatch sets it false
                        // before setCheckAuditState runs.
                        bottom_tab_layout?.postDelayed({
                            Constants.setCheckAuditVersion(null != checkAuditVersion && localVersionName == checkAuditVersion)
                            bottom_tab_layout.setCheckAuditState()
                        }, 50)
                    }
                }
        // The subscription is kept only through this closure so onDestroy can release it.
        homeTabModeDispose = { homeTabModeSubscription.unsubscribe() }
        // Because currentPosition is still -1, tab 0 goes through switchFragment and is added with
        // tag "0".
        selectTabAt(0)

    }

    private fun setupTabClickListener() {
        bottom_tab_layout.setCurSelectItem(0)
        // 上一次选中的 tab 会在多次点击之间保留
        var switchSkinTab: Int = -1
        // switchSkinTab lives outside the lambda, so it keeps its value between clicks. An
        // unlisted position such as 4 falls to the else branch and returns true without changing
        // it, so the last tab is selected again and takes the refresh path.
        bottom_tab_layout.setMOnTabClickListener { pos ->
            val canSwitch = when (pos) {
                0 -> {
                    switchSkinTab = 0
                    true
                }
                1 -> {
                    switchSkinTab = 1
                    true
                }
                2 -> {
                    switchSkinTab = 2
                    true
                }
                3 -> {
                    // If getInstance returns null this defaults to false, so the tab is treated as
                    // logged in and opens.
                    val notLoggedIn = UserSession.getInstance()?.isLogin()?.not() ?: false
                    switchSkinTab = 3
                    if (notLoggedIn) {//没有登录
                        DIntent.showLoginActivity(this)
                        // Returning false keeps the current tab; only the login screen opens.
                        // switchSkinTab is still left at 3.
                        false
                    } else {//已登录
                        true
                    }
                }
                // Position 5 only opens the store and never changes the shown fragment.
                5 ->{
                    // 商店
                    DIntent.showStoreActivity(this, "全部", "home")
                    false
                }
                else -> {
                    true
                }
            }

            // Order: reload home data, switch or refresh the fragment, record analytics, mark the
            // bar item, then recompute the red point for the new tab so it hides on tab 3.
            if (canSwitch) {
                mainPresenter?.loadHome()
                selectTabAt(switchSkinTab)
                statisticTabClick(switchSkinTab)
                bottom_tab_layout.setCurSelectItem(switchSkinTab)
                updateRedPoint(Constants.globalHeartBean?.hasHeartCount() == true, switchSkinTab)
            }
        }
    }

    private fun initFragments() {
        TLog.d("hideAllFragmentsExcept", "size of fragments is ${fragments?.size} ")
        TLog.d("hideAllFragmentsExcept", "size of fragments is ${supportFragmentManager.backStackEntryCount} ")

        // Logging only; nothing here affects which fragments are used.
        for (i in 0 until supportFragmentManager.backStackEntryCount) {
            TLog.d("hideAllFragmentsExcept", "tag of fragments is ${supportFragmentManager.getBackStackEntryAt(i).name} ")
            TLog.d("hideAllFragmentsExcept", "fragment of fragments is ${supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(i).name)} ")
        }

        // An anonymous ArrayList subclass fills itself in its init block. The add order fixes the
        // tab indexes 0 to 3 that the listener, tags and analytics all rely on.
        fragments = object : ArrayList<BaseFragment>() {
            init {
                add(HomeTabFragment())
                add(InfoTabFragment())
                add(FragmentCommunityTab2())
                mFragmentTabMine = MineTabFragment()
                add(mFragmentTabMine)
            }
        }
        for (i in 0 until fragments!!.size) {
            TLog.d("hideAllFragmentsExcept", "new fragment is ${fragments?.get(i)} ")
        }

        tabTitles = arrayOf(getString(R.string.tab_index), getString(R.string.tab_info),getString(R.string.tab_community), getString(R.string.tab_find))

    }

    override fun getPageName(): String {
        return resources.getString(R.string.main_page_name)
    }

    /**
     * Caches the popup list globally, including null when nothing loaded.
     */
    override fun onHomePopupsLoaded(homePopups: HomePopupsList?) {
        //弹窗数据缓存
        Constants.mHomePopupsList = homePopups
    }

    override fun onZqCommonLoaded(entity: HomeZqCommonBean) {
    }

    override fun onUserInfoLoaded(entity: UserInfo2.Data) {
    }

    override fun onRecommendLoaded(entity: Recomd2CombineTransBean) {
    }


    /**
     * 目标fragment的管理
     * targetFragment 目标fragment
     * targetPosition 目标fragment 位置
     */
    private fun switchFragment(targetFragment: Fragment?, targetPosition: Int) {

        TLog.d("switchFragment", "start")
        TLog.d("switchFragment", "targetPosition = $targetPosition, mCurposition =$currentPosition")
        if (targetFragment != null) {
            TLog.d("switchFragment", "targetFragment.isAdded = ${targetFragment.isAdded}")
            val fragmentTransaction = supportFragmentManager.beginTransaction()

            // 隐藏当前展示的fragmanet
            var currentShowFragment: Fragment? = supportFragmentManager.findFragmentByTag(currentPosition.toString())
            TLog.d("switchFragment", "currentShowFragment is = $currentShowFragment")

            // A fragment is hidden only if it is attached and visible, which avoids hiding twice.
            // On the first switch the tag "-1" yields null and this is skipped.
            if (currentShowFragment != null && currentShowFragment.isAdded && !currentShowFragment.isHidden) {
                TLog.d("switchFragment", "currentShowFragment that it is hidden is = $currentShowFragment")
                fragmentTransaction.hide(currentShowFragment)
            }

            // Not-yet-added fragments are added under their position tag, so later
            // findFragmentByTag lookups, including after recreation, find them. Added ones are
            // only shown.
            if (!targetFragment.isAdded) {//防止 Fragment already added

                fragmentTransaction.add(R.id.fl_content, targetFragment, targetPosition.toString()).commit()
                TLog.d("switchFragment", "targetFragment that it is added is = $targetFragment")

            } else {//防止 Fragment still active
                TLog.d("switchFragment", "targetFragment that it is showed is = $targetFragment")

                fragmentTransaction.show(targetFragment).commit()
            }

            // Updated right after commit, which is asynchronous, so the transaction may not have
            // run yet.
            currentPosition = targetPosition
        } else {
            // With a null target, nothing is committed and currentPosition stays unchanged.
            TLog.e("switchFragment", "Fragment is null")
        }
    }

    /**
     * 目标fragment切换（fragment管理器 切换）
     * 特殊处理
     */
    private fun selectTabAt(targetPosition: Int) {
        // Out-of-range positions are ignored, as is every position once onDestroy has nulled the
        // list.
        if (targetPosition >= 0 && targetPosition < (fragments?.size ?: 0)) {
            // A fragment already registered under the tag is preferred over the list's fresh
            // instance, so a fragment restored by the manager is reused instead of duplicated.
            var selectedTabFragment: Fragment? = supportFragmentManager.findFragmentByTag(targetPosition.toString())

            if (selectedTabFragment == null) {
                selectedTabFragment = fragments?.get(targetPosition)
            }

            // Selecting the current tab again does not switch. Tabs 0 and 1 call refresh, tab 2
            // posts a community refresh event with false, and tab 3 does nothing.
            if (currentPosition == targetPosition) {
                //当前权值与想要切换的位置一样表示未切换
                if (targetPosition == 0 || targetPosition == 1) {
                    if (selectedTabFragment is BaseFragment) {
                        //刷新数据
                        (selectedTabFragment as BaseFragment).refresh()
                    }
                } else if (targetPosition == 2) {
                    //通知社区页刷新当前数据
                    AppEventBus.getInstance().sendEvent(RefreshCommunityCurFragDataBean(false))
                }

            } else {
                switchFragment(selectedTabFragment, targetPosition)
            }

        }
    }

    /**
     * tab切换后的逻辑
     */
    private fun statisticTabClick(fragPos: Int) {
        // Each of tabs 0 to 3 sends its own tracking call; any other position records nothing.
        when (fragPos) {
            0 -> {
                StatisticsUtils.trackTabHome(this@MainV2Activity)
            }
            1 -> {
                StatisticsUtils.trackTabAcg(this@MainV2Activity)
            }
            2 -> {
                StatisticsUtils.trackTabBbs(this@MainV2Activity)
            }
            3 -> {
                StatisticsUtils.trackTabMine(this@MainV2Activity)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so the same tab can be reselected after recreation.
        outState.putInt("position",currentPosition)
    }
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt returns 0 when the key is missing. init has already selected tab 0, so a saved 2
        // switches from 0 to the fragment tagged "2".
        val pos = savedInstanceState.getInt("position")
        selectTabAt(pos)
        bottom_tab_layout.setCurSelectItem(pos)
    }

    override fun onResume() {
        super.onResume()
        KeybordUtil.closeKeybord(this)
        val session = UserSession.getInstance()
        // User data and the session are refreshed on every resume, but only while logged in.
        if (session?.isLogin() == true) {
            userPresenter?.requestUserData(UserSession.getInstance()?.getToken())
            sessionPresenter?.refreshSession()
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A needLogin extra of true moves to tab 0 and shows a dialog that cannot be dismissed
        // with back. Its single button opens login.
        var needLogin = intent?.getBooleanExtra("needLogin", false)
        if (needLogin == true) {
            selectTabAt(0)
            bottom_tab_layout.setCurSelectItem(0)
            CommonDialogFragment()
                    .setDialogTitleText("提示")
                    .setCommitText("重新登录")
                    .setMessage("您的账号刚刚在另一台设备上线了，这边需要重新登录一下哦~")
                    .setCancelOnBack(false)
                    .setShowCancelBtn(false)
                    .setOnCommonDialogButtonCLickListener(object : CommonDialogButtonCLickListener() {

                        // Left empty because the cancel button is hidden.
                        override fun cancelOnclick() {

                        }

                        override fun commitOnclick() {
                            DIntent.showLoginActivity(this@MainV2Activity)
                        }
                    })
                    .showDialogFragment(this)

        }
        TLog.e("login", "needlogin   ==   $needLogin")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the event subscription before the list is cleared; after this, selectTabAt does
        // nothing.
        homeTabModeDispose?.invoke()
        homeTabModeDispose = null
        fragments?.let {
            it.clear()
            fragments = null
        }
    }


    override fun onHeartMessage(heartResponseBean: MsgHeartResponseBean) {
        // Stored globally so tab clicks can recompute the red point without a new message.
        Constants.globalHeartBean = heartResponseBean.data
        updateRedPoint(Constants.globalHeartBean?.hasHeartCount() == true, currentPosition)
    }

    fun updateRedPoint(isHasCount: Boolean, targetPosition: Int) {
        // The red point shows only when there is a count and the tab is not 3. For example, a
        // count while on tab 3 hides it, and switching to tab 1 shows it again.
        if (isHasCount && targetPosition != 3) {//我的tab下隐藏
            bottom_tab_layout.setRemindRedPointVisible(true)
        } else {
            bottom_tab_layout.setRemindRedPointVisible(false)
        }
    }

    override fun onTabButtonModeLoaded(appMode: HomeTabButtonMode?) {
    }
}
