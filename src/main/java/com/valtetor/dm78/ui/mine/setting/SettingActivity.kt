/*
 * Settings screen that binds each row to navigation, cache clearing or logout. Rows that share
 * this activity as listener are routed through onClick by view id, while the agreement, policy and
 * version rows use their own lambdas. Cache clearing clears Glide memory at once, then runs file,
 * image, preference and model-cache cleanup through an Observable whose single emission closes the
 * progress dialog. Logout clears the token, drops the stored user for the current uid, resets the
 * uid, closes every tracked activity and reopens the main and login screens.
 */
package com.valtetor.dm78.ui.mine.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.valtetor.dm78.R
import com.valtetor.dm78.rxbus.SchedulerTransformers
import com.valtetor.dm78.system.DataCenter
import com.valtetor.dm78.core.ServerConfig
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.cache.ModelCacheManager
import com.valtetor.dm78.ui.base.activity.BaseActivity5
import com.valtetor.dm78.ui.mine.setting.about.view.DeviceInfoActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DataCleanManager
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.ReminderDialog
import com.valtetor.dm78.widgets.AppUtils as VersionUtils

import rx.Observable
import rx.functions.Action1

class SettingActivity : BaseActivity5(), View.OnClickListener {

    /**
     * Created in initViews and shown only while cache clearing runs; both the success and the
     * error callbacks dismiss it, and the safe calls make it a no-op before initViews has run.
     */
    var reminderDialog: ReminderDialog? = null
    /**
     * Counts taps on the version row since the last reset; only reaching 7 resets it.
     */
    var clickCount = 0

    override fun createLayoutView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.activity_setting2, null)
    }

    override fun initViews() {
        val versionName = VersionUtils.getAppVersionName(applicationContext)
        val tvCurVersion = findViewById<TextView>(R.id.tv_cur_version)
        tvCurVersion.text = versionName
        // Each row registered with this is handled by the when in onClick, keyed on its view id.
        findViewById<FrameLayout>(R.id.fl_account_security).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_setting_clear_cache).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_setting_suggesstions).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_setting_push).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_log_out).setOnClickListener(this)

        findViewById<FrameLayout>(R.id.fl_user_agreement).setOnClickListener { DIntent.showUserAgreementActivity(this@SettingActivity) }
        findViewById<FrameLayout>(R.id.fl_user_policy).setOnClickListener { DIntent.showPrivacyPolicyActivity(this@SettingActivity) }

        // 连续点击版本号 7 次打开设备信息页
        findViewById<FrameLayout>(R.id.fl_setting_cur_version).setOnClickListener {
            clickCount += 1
            // The seventh tap opens the device info page and sets the count back to 0, so the next
            // seven taps open it again.
            if (clickCount >= 7) {
                clickCount = 0
                startActivity(Intent(this@SettingActivity, DeviceInfoActivity::class.java))
            }
        }

        // The long press is registered only in debug mode; returning false leaves it unconsumed,
        // so Android may still deliver a click when the finger lifts, advancing the tap count.
        if (ServerConfig.isDebugMode) {
            findViewById<FrameLayout>(R.id.fl_setting_cur_version).setOnLongClickListener {
                DIntent.showTestAppActivity(this@SettingActivity)
                false
            }
        }


        getTitleTextView()?.text = resources.getString(R.string.user_setting)

        // Built once here and reused for every cache-clear run, with the clearing message already
        // set.
        reminderDialog = ReminderDialog(this)
        reminderDialog?.setReminder(resources.getString(R.string.clearing_cache))
    }

    /**
     * 清除缓存
     */
    private fun clearCache(): Observable<Int> {


        //清除内存项
        Glide.get(this).clearMemory()

        // clearMemory above runs on the calling thread, while this block runs on the thread chosen
        // by SchedulerTransformers.ioMainTransformer(); Glide needs memory clearing on the main thread and disk
        // clearing off it.
        return Observable.create(Observable.OnSubscribe<Int> { subscriber ->
            DataCleanManager.cleanFiles(this@SettingActivity)
            DataCleanManager.cleanInternalCache(this@SettingActivity)
            DataCleanManager.cleanImages(this@SettingActivity)
            // 无效头像文件名
            StrUtils.invalidAvatarSignature()
            //清除磁盘项
            Glide.get(this@SettingActivity).clearDiskCache()
            // Removes the stored avatar keys together with the image files, so no saved avatar
            // reference points at deleted data.
            DmSpUtils.getSp().remove("AVATAR_CACHE_KEY")
            DmSpUtils.getSp().remove("AVATAR_UPDATE_TIME_KEY")
            ModelCacheManager.getInstance().clearAll()
            // The value 1 only signals completion; the subscriber reacts to the emission, not to
            // the number.
            subscriber.onNext(1)
            subscriber.onCompleted()
        }).compose(SchedulerTransformers.ioMainTransformer())
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_setting_clear_cache -> {
                reminderDialog?.show()
                // The dialog is shown before subscribing, and the returned Observable is
                // subscribed right away without keeping the subscription.
                clearCache()
                        .subscribe(object : Action1<Int> {
                            override fun call(integer: Int) {
                                // 提示清除成功
                                ToastUtil.showShortToast(resources
                                        .getString(R.string.cache_clear_success))
                                reminderDialog?.dismiss()
                            }
                        }, object : Action1<Throwable> {
                            override fun call(throwable: Throwable) {
                                // 提示清除失败
                                ToastUtil.showShortToast(resources
                                        .getString(R.string.cache_clear_failer))
                                reminderDialog?.dismiss()
                            }
                        })
            }
            R.id.fl_setting_suggesstions -> DIntent.showFeedBack2Activity(this)
            R.id.fl_setting_push -> DIntent.showPushActivity(this)
            R.id.btn_log_out -> {
                // 登出
                HTTPCenter.getWrapper().clearToken()
                // 提示登出成功
                ToastUtil.showShortToast(resources.getString(R.string.already_log_out))
                DataCenter.getTDCenter().setUserInfo(null, HTTPCenter.getWrapper().getUid())
                HTTPCenter.getWrapper().setUid(-1)
                // Closes every tracked activity first, then starts main and login in that order,
                // so the login screen opens above a fresh main screen.
                AppActivityManager.getAppManager().finishAllActivity()
                DIntent.showMainActivity(this)
                DIntent.login(this)
            }
            R.id.fl_account_security -> DIntent.showAccountSecurityActivity(this)
        }
    }

}
