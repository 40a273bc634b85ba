/*
 * Runs the settings screen. initViews sets the title, the back button, the container's item
 * callback and the log-out row, and onSettingItemClick sends each SettingItemType to its screen or
 * action. Clearing the cache shows a loading message and runs the file and preference cleanup
 * inside an Observable scheduled by ioMainTransformer. It then dismisses the loading view and
 * toasts success or failure. Logging out clears the account through AccountManager, finishes all
 * activities and opens the main screen.
 */
package com.valtetor.dm78.ui.mine.setting

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.SettingItemType
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.rxbus.SchedulerTransformers
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DataCleanManager
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.SettingContainerView
import rx.Observable

/**
 * 设置：账号与安全、通用、清除缓存、用户协议、隐私政策、加入我们、当前版本（开发工具长按进入测试页），以及退出登录。
 * 各设置项由 SettingContainerView 列出，点击交给本页处理。
 */
class Setting2Activity : BaseLoadingActivity() {

    override fun getLayoutId(): Int = R.layout.activity_setting_main

    override fun getStatusBarColor(): Int? = R.color.white_title

    override fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.user_setting)
        findViewById<View>(R.id.iv_back).setOnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }
        // The container only reports which row was tapped; every action is chosen here.
        findViewById<SettingContainerView>(R.id.setting_container_view).mOnItemClickListener = { type ->
            onSettingItemClick(type)
        }
        val logOut = findViewById<TextView>(R.id.tv_log_out)
        // Logging out is offered only to a signed-in user.
        ViewUtils2.setVisibleOrGone(logOut, AccountManager.getInstance()?.isLoggedIn() == true)
        logOut.setOnClickListener { logOut() }
    }

    private fun onSettingItemClick(type: SettingItemType) {
        when (type) {
            SettingItemType.TYPE_ACCOUNT_SECURITY -> DIntent.showAccountSecurityActivity(this)
            SettingItemType.TYPE_COMMON -> DIntent.showCommonSettingActivity(this)
            SettingItemType.TYPE_CLEAR_CACHE -> clearCacheWithToast()
            SettingItemType.TYPE_USER_POLICY -> DIntent.showUserAgreementActivity(this)
            SettingItemType.TYPE_PRIVACY_POLICY -> DIntent.showPrivacyPolicyActivity(this)
            SettingItemType.TYPE_JOIN_US -> DIntent.addUsQQGroup(this, getString(R.string.join_us_qq_group_key))
            // The version row only shows the version; its long press (dev tools) is the container's.
            SettingItemType.TYPE_CUR_VERSION -> {
            }
        }
    }

    private fun clearCacheWithToast() {
        showLoadingMessage(getString(R.string.clearing_cache))
        // Both callbacks dismiss the loading view before the toast, so it is closed whichever way
        // the work ends.
        clearCache().subscribe({
            dismissLoading(false)
            ToastUtil.showShortToast(getString(R.string.cache_clear_success))
        }, {
            dismissLoading(false)
            ToastUtil.showShortToast(getString(R.string.cache_clear_failer))
        })
    }

    /**
     * 清除缓存：Glide 内存和磁盘缓存、应用缓存文件和图片、头像缓存标记
     */
    private fun clearCache(): Observable<Int> {
        // Glide's memory cache is cleared on the main thread, the disk work below off it.
        Glide.get(this).clearMemory()
        // Nothing inside runs until clearCacheWithToast subscribes. A step that throws skips the
        // steps after it, and the error reaches the failure toast.
        return Observable.create(Observable.OnSubscribe<Int> { subscriber ->
            DataCleanManager.cleanFiles(this@Setting2Activity)
            DataCleanManager.cleanInternalCache(this@Setting2Activity)
            DataCleanManager.cleanImages(this@Setting2Activity)
            StrUtils.invalidAvatarSignature()
            Glide.get(this@Setting2Activity).clearDiskCache()
            // The two avatar keys are removed only after the disk cache is cleared, so an earlier
            // failure leaves them in place.
            DmSpUtils.getSp().remove("AVATAR_CACHE_KEY")
            DmSpUtils.getSp().remove("AVATAR_UPDATE_TIME_KEY")
            // One item is emitted, then completion. The success callback ignores the value.
            subscriber.onNext(1)
            subscriber.onCompleted()
        }).compose(SchedulerTransformers.ioMainTransformer())
    }

    /**
     * 退出登录：清除登录信息后回到首页
     */
    private fun logOut() {
        AccountManager.onLogout(this)
        ToastUtil.showShortToast(getString(R.string.already_log_out))
        // The toast and the start of the main screen come after finishAllActivity, and they use
        // this activity's context even though it has been asked to finish.
        AppActivityManager.getAppManager().finishAllActivity()
        DIntent.showMainActivity(this)
    }
}
