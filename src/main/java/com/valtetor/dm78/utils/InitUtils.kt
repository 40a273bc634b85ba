/*
 * Sets up the app's SDKs and UI libraries in two stages, each guarded by its own flag. init runs
 * the local setup once: database, toasts, emoji, refresh views, Fresco, skins, the fragment
 * library and WeChat registration. After that, on every call, it pre-initializes Umeng and passes
 * the stored agreement status to initByPolicy. initByPolicy starts the push, Bugly and analytics
 * SDKs once, and only after the user has agreed to the privacy policy. It reports the agreement
 * result to MobUtils on every call. An exception anywhere in init is caught and logged, so the
 * steps after it are skipped for that call.
 */
package com.valtetor.dm78.utils

import android.app.Application
import android.content.Context
import android.os.Environment
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import cn.jpush.android.api.JPushInterface
import com.baidu.mobstat.StatService
import com.dm78.takephoto.constant.TConstant
import com.facebook.drawee.backends.pipeline.Fresco
import com.hjq.toast.ToastUtils
import com.hjq.toast.style.ToastAliPayStyle
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.core.ServerConfig
import com.valtetor.dm78.core.store.DatabaseManager
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.utils.emojiutils.DZFaceUtil
import com.valtetor.dm78.widgets.ClassicsFooter2
import com.valtetor.dm78.widgets.SkinClassicsHeader
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.interfaces.BetaPatchListener
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import skin.support.SkinCompatManager
import skin.support.app.SkinAppCompatViewInflater
import skin.support.constraint.app.SkinConstraintViewInflater
import skin.support.utils.Slog
import java.util.Locale

/**
 * 单例用对象表达式 object
 */
object InitUtils {
    val TAG = InitUtils::class.java.name
    /**
     * Becomes true only after every policy-gated SDK has started, so a repeated agreement does not
     * initialize them twice.
     */
    private var mIsInitByPolicy = false
    /**
     * Set at the end of the inner block, so if a step throws, the next init call runs the whole
     * block again from the database step.
     */
    private var mIsInitInner = false

    /**
     * Holds the WeChat API created during init. It stays null until the inner block reaches that
     * step.
     */
    var wxAPI: IWXAPI? = null

    //bugly
    private val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"

    /**
     * 初始化接口
     */
    fun init(applicationContext: Application) {
        // The block's value is Unit, so the success log prints that rather than a result.
        runCatching {
            if (!mIsInitInner) {
                DatabaseManager.init(applicationContext)

                Utils.init(applicationContext)
                ToastUtils.init(applicationContext)
                ToastUtils.initStyle(ToastAliPayStyle(applicationContext))
                DZFaceUtil.getFaceConstant(applicationContext)
                initRefresh()
                Fresco.initialize(applicationContext)

                initSkinChange(applicationContext)
                initSwipeLib()

                // vivo 渠道关闭该开关
                TConstant.notVivoChannel = Utils.getChannel(applicationContext) != "vivo"

                // WeChat registration runs last in the inner block, after the channel flag has
                // been derived from the same channel lookup that the later SDK setup uses.
                wxAPI = registerToWX(applicationContext)
                mIsInitInner = true
            }

            // Runs on every init call, even when the inner setup already happened, so Umeng is
            // pre-initialized before any full init it may get from initByPolicy.
            preInit(applicationContext)
            // A missing AccountManager counts as not agreed: no gated SDK starts and only a false
            // grant result is submitted.
            initByPolicy(applicationContext, AccountManager.getInstance()?.isUserAgreed() ?: false)
        }.onSuccess {
            TLog.d(
                TAG,
                "InitUtils init Success value = $it"
            )

        }.onFailure {
            TLog.e(
                TAG,
                "InitUtils init failed throwable message = ${it.message}"
            )
        }

    }

    /**
     * 代表用户同意隐私政策，需要初始化jpush，bugly，统计信息等等
     */
    fun initByPolicy(applicationContext: Application, isAgreeUserPolicy: Boolean) {
        // Both conditions are needed. A first call with false starts nothing, and a later call
        // with true still starts everything once.
        if (isAgreeUserPolicy && !mIsInitByPolicy) {
            initJPush(applicationContext)
            initBugly(applicationContext)
            StatisticsUtils.init(DmApplication.getStaticApplication())
            initUmeng(applicationContext)
            initChannelStatistics(applicationContext)
            initBaiduStatistics(applicationContext)
            // Set only after all six steps succeed. If one throws, the exception reaches the
            // caller, the flag stays false, and the next agreed call starts from JPush again.
            mIsInitByPolicy = true
        }

        //提交隐私授权结果
        MobUtils.submitPrivacyGrantResult(isAgreeUserPolicy)
    }

    private fun initBaiduStatistics(applicationContext: Application) {
        StatService.setAppChannel(applicationContext, Utils.getChannel(applicationContext), true);
    }

    private fun initChannelStatistics(applicationContext: Application) {
        val channel = Utils.getChannel(applicationContext)
        // Only builds whose channel equals the default channel get the simple channel tracking.
        if (Constants.DEFAULT_CHANNEL == channel) {
            StatisticsUtils.trackChannelSimple(applicationContext)
        }
    }

    /**
     * 友盟预初始化
     */
    private fun preInit(applicationContext: Application) {
        // Uses the same app key and channel that initUmeng later passes to the full init.
        UMConfigure.preInit(applicationContext, umengAppkey, Utils.getChannel(applicationContext))
    }

    private fun initUmeng(applicationContext: Context) {
        /*umeng 统计*/
        UMConfigure.setLogEnabled(ServerConfig.isDebugEnabled)
        UMConfigure.init(
            applicationContext,
            umengAppkey,
            Utils.getChannel(applicationContext),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        // The manual page collection mode is set only in the main process. Other processes only
        // log.
        if (ProcessUtils.isMainProcess(applicationContext)) {
            TLog.d(
                TAG,
                "initUmeng 在主进程中调用了 MobclickAgent.setPageCollectionMode() 方法"
            )
            // 手动采集模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        } else {
            TLog.d(TAG, "initUmeng 是子进程")
        }
    }

    private fun initSwipeLib() {
        // Turns debug off first, then install applies the configured builder.
        me.yokeyword.fragmentation.Fragmentation.builder().apply {
            //关闭调试模式
            debug(false)
            //安装配置
            install()
        }
    }

    /**
     * 注册微信sdk
     */
    fun registerToWX(applicationContext: Context): IWXAPI {
        // The same app id is used to create the API and then to register it, and the registered
        // instance is returned for storage in wxAPI.
        val api = WXAPIFactory.createWXAPI(applicationContext, WX_APPID, false)

        api.registerApp(WX_APPID)

        return api
    }

    private fun initSkinChange(applicationContext: Application) {
        Slog.DEBUG = false
        // The AppCompat and ConstraintLayout inflaters are added before loadSkin, and status bar
        // coloring by skin is turned off.
        val inflater = SkinCompatManager.withoutActivity(applicationContext)
            .addInflater(SkinAppCompatViewInflater())
            .addInflater(SkinConstraintViewInflater())
            .setSkinStatusBarColorEnable(false)
        inflater.loadSkin()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun initRefresh() {
        //设置header属性
        com.scwang.smartrefresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
            override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
                // Every new refresh layout gets white as its primary color and a
                // SkinClassicsHeader as its default header.
                layout.setPrimaryColorsId(
                    android.R.color.white
                )//全局设置主题颜色
                return SkinClassicsHeader(context)
            }
        })

        //设置footer属性
        com.scwang.smartrefresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator(object : DefaultRefreshFooterCreator {
            override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
                // Every new refresh layout gets a ClassicsFooter2 whose drawable size is set to
                // 20f.
                return ClassicsFooter2(context).setDrawableSize(20f)
            }
        })
    }

    /**
     * initJPush
     */
    private fun initJPush(applicationContext: Application) {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(applicationContext)
        // The channel is set after init, using the same channel value as the other SDKs.
        JPushInterface.setChannel(
            applicationContext,
            Utils.getChannel(applicationContext)
        )

        /**
         * 有用户ID时，将其设置为极光推送的别名
         */
        val userId: Int? = AccountManager.getInstance()?.getUserId()
        // A user id of -1 is treated as no logged-in user, so an alias is set only for a real id,
        // passed as its decimal string with sequence 0.
        if (userId != null && userId != -1) {
            val log = "InitUtils JPushInterface.setAlias userId = $userId"
            TLog.d(TAG, log)
            JPushInterface.setAlias(DmApplication.getStaticApplication(), 0, userId.toString())
        }
    }

    /**
     * initBugly
     */
    private fun initBugly(applicationContext: Context) {
        Beta.autoInit = true// 自动初始化开关
        Beta.autoCheckUpgrade = true// 自动检查更新开关
        // Both timings are milliseconds: 1 * 1000 = 1000 ms before auto-init, and 30 * 1000L =
        // 30000 ms between upgrade checks.
        Beta.initDelay = 1 * 1000//自动初始化延时

        Beta.upgradeCheckPeriod = 30 * 1000L//设置升级检查周期

        Beta.largeIconId = R.drawable.ic_launcher2// 设置通知栏大图标
        Beta.smallIconId = R.drawable.ic_launcher2// 设置状态栏小图标
        Beta.defaultBannerId = R.drawable.ic_launcher2// 设置升级界面的默认图片

        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)//设置sd卡的Download为更新资源保存目录

        Beta.showInterruptedStrategy = false

        // Only MainV2Activity is added to the activities allowed to show the upgrade dialog.
        Beta.canShowUpgradeActs.add(MainV2Activity::class.java)//设置可显示升级弹窗的Activity

        /**
         * 自定义更新弹窗
         */
        // 设置自定义升级对话框UI布局
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog

        // 补丁回调接口
        Beta.betaPatchListener = object : BetaPatchListener {
            // Progress is logged as a whole percent, for example 512 of 2048 bytes gives 512 * 100
            // / 2048 = 25. A total of 0 logs 0 instead of dividing by zero.
            override fun onDownloadReceived(savedLength: Long, totalLength: Long) {
                TLog.e(
                    DmApplication.getTag(),
                    "补丁下载进度" + String.format(
                        Locale.getDefault(),
                        "%s %d%%",
                        Beta.strNotificationDownloading,
                        if (totalLength == 0L) 0 else (savedLength * 100 / totalLength).toInt()
                    )
                )
            }

            override fun onDownloadSuccess(msg: String) {
                Toast.makeText(applicationContext, "补丁下载成功", Toast.LENGTH_SHORT).show()
            }

            override fun onDownloadFailure(msg: String) {
                Toast.makeText(applicationContext, "补丁下载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onApplySuccess(msg: String) {
                Toast.makeText(applicationContext, "补丁应用成功", Toast.LENGTH_SHORT).show()
            }

            override fun onApplyFailure(msg: String) {
                Toast.makeText(applicationContext, "补丁应用失败", Toast.LENGTH_SHORT).show()
            }

            override fun onPatchRollback() {

            }

            override fun onPatchReceived(patchFile: String) {
                TLog.e(
                    DmApplication.getTag(),
                    "补丁下载地址$patchFile"
                )
            }
        }

        // Hotfix patches are downloaded and applied automatically, with no restart prompt to the
        // user.
        Beta.enableHotfix = true
        // 自动下载补丁
        Beta.canAutoDownloadPatch = true
        // 自动合成补丁
        Beta.canAutoPatch = true
        // 不提示用户重启
        Beta.canNotifyUserRestart = false

        Bugly.setAppChannel(applicationContext, Utils.getChannel(applicationContext))
        // All Beta settings above are assigned before this init call, which also uses the channel
        // set just before it.
        Bugly.init(applicationContext, BUGLY_APP_ID, false)
    }

    //um app key
    val umengAppkey = "YOUR_UMENG_APP_KEY"

    //微信appid
    val WX_APPID = "YOUR_WX_APP_ID"

    //小程序的微信原始ID（首页）
    val WX_DM_ORIGIN_ID = "YOUR_WX_DM_ORIGIN_ID"

    //小程序的微信原始ID（首页）
    val WX_GACHA_ORIGIN_ID = "YOUR_WX_GACHA_ORIGIN_ID"

    //小程序的微信原始ID
    val WX_OQI_ORIGIN_ID = "YOUR_WX_OQI_ORIGIN_ID"
}
