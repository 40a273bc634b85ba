/*
 * Serves as the Tinker application delegate that sets up the SDKs the app uses at process start.
 * Once the base context is attached, it installs MultiDex and then Tinker through Beta. onCreate
 * stores the Application in the companion and runs the remaining setup in a fixed order:
 * statistics, cache, location, toasts and emoji, then push, Bugly upgrade and hot-fix, the default
 * refresh header and footer, Fresco and LeakCanary. The companion keeps process-wide state that
 * other code reads statically: the Application, the RefWatcher, a first-run flag and WeChat
 * identifiers. Reading the companion's application before onCreate has run throws, because it is
 * lateinit.
 */
package com.valtetor.dm78

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.multidex.MultiDex
import com.baidu.mobstat.StatService
import com.facebook.drawee.backends.pipeline.Fresco
import com.hjq.toast.ToastUtils
import com.hjq.toast.style.ToastAliPayStyle
import com.valtetor.dm78.data.dao.CacheDao
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.system.LocationUtils
import com.valtetor.dm78.utils.MTA
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.emojiutils.DZFaceUtil
import com.mob.MobSDK
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.interfaces.BetaPatchListener
import com.tencent.stat.StatConfig
import com.tencent.tinker.loader.app.DefaultApplicationLike
import java.util.Locale

class SampleApplicationLike(application: Application,
                            tinkerFlags: Int,
                            tinkerLoadVerifyFlag: Boolean,
                            applicationStartElapsedTime: Long,
                            applicationStartMillisTime: Long,
                            tinkerResultIntent: Intent)
    : DefaultApplicationLike(application,
        tinkerFlags,
        tinkerLoadVerifyFlag,
        applicationStartElapsedTime,
        applicationStartMillisTime,
        tinkerResultIntent) {
    /**
     * App id passed to Bugly.init at the end of initBugly.
     */
    private val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"

    /**
     * Key and secret handed to MobSDK.init in onCreate.
     */
    val mobAppkey: String
        get() = "YOUR_MOB_APP_KEY"

    val mobAppSecret: String
        get() = "YOUR_MOB_APP_SECRET"

    @TargetApi(14)
    override fun onBaseContextAttached(base: Context) {
        super.onBaseContextAttached(base)
        // MultiDex is installed right after super and before Tinker, so classes outside the
        // primary dex can be loaded during the rest of startup.
        MultiDex.install(base)
        Beta.installTinker(this)
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun registerActivityLifecycleCallback(callbacks: Application.ActivityLifecycleCallbacks) {
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first because MTA.init and initPush below read the lateinit staticApplication,
        // and reading it before assignment throws UninitializedPropertyAccessException.
        staticApplication = application
        // The channel is read once here, reused for Baidu statistics and passed to initPush;
        // initBugly reads it again on its own.
        val channel = Utils.getChannel(application)
        //百度统计 把当前的渠道传入
        StatService.setAppChannel(application, channel, true)
        CacheDao.init(application)
        Utils.init(application)
        //定位的初始化
        LocationUtils.init(application)
        LocationUtils.get()
        ToastUtils.init(application)
        ToastUtils.initStyle(ToastAliPayStyle(application))
        //初始化全局的表情
        DZFaceUtil.getFaceConstant(application)
        MobSDK.init(application, mobAppkey, mobAppSecret)
        StatConfig.setDebugEnable(false)
        MTA.init(staticApplication)
        initPush(staticApplication, channel)
        initBugly()
        initRefresh()
        Fresco.initialize(application)
        // Keeps the returned watcher in the companion so getRefWatcher can hand it out.
        refWatcher = LeakCanary.install(application)

        SystemUtils.closeAndroidPDialog()
    }

    override fun onTerminate() {
        super.onTerminate()
        Beta.unInit()
    }

    /**
     * Configures Beta upgrade and hot-fix behaviour through static fields and hooks patch events
     * to logs and toasts. Only after every field is set does it attach the channel and call
     * Bugly.init.
     */
    private fun initBugly() {
        //***** 自动初始化升级模块
        Beta.autoInit = true
        //***** 设置自动检查版本更新：
        Beta.autoCheckUpgrade = true
        //***** 延迟1s初始化，升级检查周期为30s
        Beta.initDelay = 1 * 1000.toLong()
        Beta.upgradeCheckPeriod = 30 * 1000.toLong()
        // 设置通知栏大图标，largeIconId为项目中的图片资源
        Beta.largeIconId = R.mipmap.ic_launcher
        // 设置状态栏小图标，smallIconId为项目中的图片资源Id
        Beta.smallIconId = R.mipmap.ic_launcher
        // 设置更新弹窗默认展示的banner，defaultBannerId为项目中的图片资源Id
        Beta.defaultBannerId = R.mipmap.ic_launcher
        // 设置sd卡的Download为更新资源保存目录
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        Beta.showInterruptedStrategy = false
        // 只在MainV2Activity上显示更新弹窗
        Beta.canShowUpgradeActs.add(MainV2Activity::class.java!!)
        // 自定义dialog布局
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog
        //开启热更新
        Beta.enableHotfix = true
        //收到补丁后自动下载
        Beta.canAutoDownloadPatch = true
        //开启自动热修复补丁应用
        Beta.canAutoPatch = true
        //补丁应用后不提示用户重启
        Beta.canNotifyUserRestart = false
        // Download and patch events only log or show short toasts; rollback is ignored.
        Beta.betaPatchListener = object : BetaPatchListener {
            override fun onPatchReceived(patchFile: String) {
                TLog.e(tag, "补丁下载地址" + patchFile)
            } //补丁下载地址

            override fun onDownloadReceived(savedLength: Long, totalLength: Long) {
                // The percent uses integer division, savedLength * 100 / totalLength. For example,
                // 512 of 2048 bytes gives 25, printed after Beta.strNotificationDownloading as
                // "... 25%". A zero total yields 0 instead of dividing by zero.
                TLog.e(tag, "补丁下载进度" + String.format(Locale.getDefault(), "%s %d%%", Beta.strNotificationDownloading,
                        (if (totalLength != 0L)
                            savedLength * 100 / totalLength
                        else
                            0L).toInt())) //补丁下载进度
            }

            override fun onDownloadSuccess(msg: String) {
                Toast.makeText(application, "补丁下载成功", Toast.LENGTH_SHORT).show() //补丁下载成功
            }

            override fun onDownloadFailure(msg: String) {
                Toast.makeText(application, "补丁下载失败", Toast.LENGTH_SHORT).show() //补丁下载失败
            }

            override fun onApplySuccess(msg: String) {
                Toast.makeText(application, "补丁应用成功", Toast.LENGTH_SHORT).show() //补丁应用成功
            }

            override fun onApplyFailure(msg: String) {
                Toast.makeText(application, "补丁应用失败", Toast.LENGTH_SHORT).show() //补丁应用失败
            }

            override fun onPatchRollback() {}
        }
        // The channel is read again here instead of being passed in, and it is set on Bugly before
        // Bugly.init is called.
        val channel = Utils.getChannel(application)
        //设置渠道
        Bugly.setAppChannel(application, channel)
        Bugly.init(application, BUGLY_APP_ID, false)
    }

    /**
     * Registers global default creators, so each SmartRefreshLayout created afterwards without its
     * own header or footer uses these.
     */
    private fun initRefresh() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(ClassicsHeaderCreator())
        SmartRefreshLayout.setDefaultRefreshFooterCreator(ClassicsFooterCreator())
    }

    /**
     * Logs both outcomes of push registration under the TPush tag; nothing else reacts to a
     * failure.
     */
    private class PushCallback : XGIOperateCallback {
        override fun onSuccess(data: Any, i: Int) {
            TLog.d("TPush", "TPush 注册成功，设备token为：$data")
        }

        override fun onFail(data: Any, errCode: Int, msg: String) {
            TLog.d("TPush", "TPush 注册失败，错误码：$errCode,错误信息：$msg")
        }
    }

    companion object {
        /**
         * Set in onCreate; null until then.
         */
        private var refWatcher: RefWatcher? = null
        lateinit var staticApplication: Application
        /**
         * First-run flag, true in each new process until setFirst changes it.
         */
        private var isFirst = true
        private var WX_APPID = "YOUR_WX_APP_ID"
        private var WX_APP_USERNAME = "YOUR_WX_APP_USERNAME"

        /**
         * Returns the watcher stored in onCreate, or null if called earlier.
         */
        fun getRefWatcher(context: Context): RefWatcher? {

            return refWatcher
        }
        /**
         * Resolves to TAG; the Beta patch listener uses it for its log lines.
         */
        val tag: String
            get() = SampleApplicationLike.TAG

        fun setFirst(first: Boolean) {
            isFirst = first
        }

        val wxAppId: String
            get() = SampleApplicationLike.WX_APPID

        val wxAppUsername: String
            get() = SampleApplicationLike.WX_APP_USERNAME

        /**
         * Same object as staticApplication, so reading it before onCreate throws.
         */
        val application: Application
            get() = SampleApplicationLike.staticApplication

        fun isFirst(): Boolean = SampleApplicationLike.isFirst

        /**
         * 初始化信鸽
         *
         * @param applicationContext app 上下文
         * @param channel 渠道id
         */
        fun initPush(applicationContext: Application, channel: String) {
            // The registration result is reported to PushCallback.
            XGPushManager.registerPush(applicationContext, PushCallback())
            XGPushConfig.enableOtherPush(applicationContext, false)
        }

        private var TAG = "Tinker.SampleApplicationLike"
    }
}
