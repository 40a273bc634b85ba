/*
 * Debug screen that shows which backend the app points at and lets a tester switch it, toggle
 * HTTPS, and run one-off checks of photo picking, web pages, deep links, push registration, emoji
 * rendering and other screens. initViews fills the server and HTTPS labels first and then wires
 * the buttons. Each switch button writes to ServerConfig and then re-runs showServiceInfo or
 * showHttpsStatus, so the label matches the stored value. This code does not apply the change to
 * the running session, which is why each switch also shows a toast asking for a process restart.
 */
package com.valtetor.dm78.ui.mine.setting.test

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.afollestad.materialdialogs.MaterialDialog
import com.dm78.takephoto.model.TResult as TakePhotoResult
import com.dm78.takephoto.model.TakePhotoOptions
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.PhotoPickerActivity
import com.valtetor.dm78.bean.domain.ServiceDomainState
import com.valtetor.dm78.core.ServerConfig
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.RouterUtils
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.MaterialDialogUtils
import com.valtetor.dm78.widgets.MyEditText
import com.valtetor.dm78.widgets.SkinRevertImageView

/**
 * Function: 测试界面
 */
class TestApp2Activity : PhotoPickerActivity() {

    /**
     * Builds the label from the stored ServiceDomainState: a heading for the state, then the three
     * configured base URLs, then the store base URL. For CUSTOM it also refills the input field
     * with the stored custom URL, so a tester can see it and edit it. Any state not listed falls
     * back to the test-server heading.
     */
    fun showServiceInfo() {
        val serviceState = ServerConfig.getServiceState()

        var text = when (serviceState) {
            ServiceDomainState.OFFLINE -> {
                "当前在" + "测试服:\n "
            }
            ServiceDomainState.ONLINE -> {
                "当前在" + "正式服:\n "
            }
            ServiceDomainState.STAGE -> {
                "当前在" + "Stage 服:\n "
            }
            ServiceDomainState.CUSTOM -> {
                val customText = "当前在" + "自定义服务器"
                findViewById<MyEditText>(R.id.et_content).setText(ServerConfig.customOpenUrl)
                customText
            }
            else -> {
                "当前在" + "测试服:\n "
            }
        }

        text += "SERVICE_DEFAULT= " + ServerConfig.api98Url + " \n " +
                "SERVICE2_DEFAULT= " + ServerConfig.customAcgUrl + " \n " +
                "SERVICE3_DEFAULT= " + ServerConfig.customOpenUrl

        text += "\n " + "GACHA_STORE_DOMAIN= " + ServerConfig.getBaseUrl()

        findViewById<TextView>(R.id.tv_cur_service).text = text
    }

    /**
     * Reads the flag on every call, so it works both at start and right after the toggle writes
     * the inverted value.
     */
    fun showHttpsStatus() {
        if (ServerConfig.isDebugUseHttps) {
            findViewById<TextView>(R.id.tv_cur_use_https).text = "当前使用 https"
        } else {
            findViewById<TextView>(R.id.tv_cur_use_https).text = "当前使用 http"
        }
    }

    /**
     * The picker base calls this after a camera shot or a gallery pick. It only logs the first
     * image's original path, so nothing on screen changes.
     */
    override fun onTakeSuccess(result: TakePhotoResult) {
        super.onTakeSuccess(result)
        val imgOriginPath = result.images[0].originalPath

        TLog.d(tag2, "TResult : $result" + "imgOriginPath : " + imgOriginPath)
    }

    override fun getLayoutId() = R.layout.activity_test_app2

    override fun initViews() {
        super.initViews()
        // Runs before any listener is attached, so the labels reflect the stored state even if no
        // button is pressed.
        showServiceInfo()
        showHttpsStatus()

        findViewById<SkinRevertImageView>(R.id.iv_back).setOnClickListener(FinishActivityClickListener)

        // 打开相机
        findViewById<Button>(R.id.btn_open_camera).setOnClickListener {
            // The source dialog opens only after the permission check reports success. On failure
            // the user sees a toast and no picker opens.
            PermissionPageUtils.requestTotalPermission(this, object : PermissionPageUtils.OnPermissionSuccessListener {
                override fun onGetPermissionSuccess() {
                    MaterialDialogUtils.get().showSelectCameraList(this@TestApp2Activity, resources.getString(R.string.select_pic),
                            MaterialDialog.ListCallback { dialog, itemView, position, text ->
                                when (position) {
                                    // Position 0 is the camera and position 1 is the
                                    // gallery-with-crop entry. Both use the same output URI and
                                    // crop options from TakePhotoOptions, and any other position
                                    // is ignored.
                                    0 -> {
                                        ensureTakePhoto().takeFromCamera(TakePhotoOptions.getOutputUri(), TakePhotoOptions.getCropOptions())
                                    }
                                    1 -> {
                                        ensureTakePhoto().pickFromGalleryWithCrop(TakePhotoOptions.getOutputUri(), TakePhotoOptions.getCropOptions())
                                    }
                                }
                            }, CancelToastListener)
                }

                override fun onGetPermissionFailed() {
                    ToastUtil.showShortToast(getString(R.string.permission_get_failed))
                }

            })

        }

        // use https
        findViewById<Button>(R.id.btn_switch_use_https).setOnClickListener {
            // Flips the stored flag (for example, true becomes false), then re-reads it for the
            // label.
            ServerConfig.setDebugUseHttps(!ServerConfig.isDebugUseHttps)
            showHttpsStatus()
            ToastUtil.showShortToast("请杀死 app 进程后重启 app")
        }

        findViewById<Button>(R.id.btn_switch_gacha_store_url_offline).setOnClickListener {
            // The three fixed-server buttons differ only in the state they store. Each one
            // refreshes the label at once.
            ServerConfig.setServiceState(ServiceDomainState.OFFLINE)
            showServiceInfo()
            ToastUtil.showShortToast("请杀死 app 进程后重启 app")
        }

        findViewById<Button>(R.id.btn_switch_gacha_store_url_stage).setOnClickListener {
            ServerConfig.setServiceState(ServiceDomainState.STAGE)
            showServiceInfo()
            ToastUtil.showShortToast("请杀死 app 进程后重启 app")
        }

        findViewById<Button>(R.id.btn_switch_gacha_store_url_online).setOnClickListener {
            ServerConfig.setServiceState(ServiceDomainState.ONLINE)
            showServiceInfo()
            ToastUtil.showShortToast("请杀死 app 进程后重启 app")
        }

        // custom url
        findViewById<Button>(R.id.btn_switch_cust_url).setOnClickListener {
            val content = ViewUtils2.getTrimmedText(findViewById<MyEditText>(R.id.et_content))
            if (!TextUtils.isEmpty(content) && content.contains(":")) {
                ServerConfig.setServiceState(ServiceDomainState.CUSTOM, content)
                showServiceInfo()
                ToastUtil.showShortToast("请杀死 app 进程后重启 app")
            } else {
                ToastUtil.showShortToast("输入不合法!")
            }
        }

        findViewById<Button>(R.id.btn_showloading).setOnClickListener {
            // Only shows the loading indicator. Nothing here hides it again.
            showLoading()
        }

        findViewById<Button>(R.id.btn_test_default_channel_statistics).setOnClickListener {
            StatisticsUtils.trackChannelSimple(this.applicationContext)
        }

        // Uses the shared OpenWebClickListener object, which loads the bundled test.html asset in
        // the web screen.
        findViewById<Button>(R.id.btn_test_go_store_direct_buy).setOnClickListener(OpenWebClickListener)

        findViewById<Button>(R.id.btn_test_go_store_direct_buy2).setOnClickListener {
            DIntent.showPostDetailWebActivity(this, 727183, 1, "", false)
        }

        // The shop and goods buttons pass fixed URLs straight to DIntent. Nothing here checks
        // whether the target app is installed.
        findViewById<Button>(R.id.btn_test_go_taobao_shop).setOnClickListener() {
            DIntent.showTaobaoShopActivity(this, "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=105027704")
        }

        findViewById<Button>(R.id.btn_test_go_taobao_goods).setOnClickListener() {
            DIntent.showTaobaoDetailActivity(this, "https://item.taobao.com/item.htm?spm=a1z10.1-c-s.w4004-23387929534.6.6c441bbcVQVjSS&id=633821080164")
        }

        findViewById<Button>(R.id.btn_test_community_tab_2).setOnClickListener {
            // Uses a plain explicit intent rather than a DIntent helper.
            val intent = Intent(this, TestFragmentActivity::class.java)
            startActivity(intent)
        }

        findViewById<Button>(R.id.btn_test_go_taobao_with_scheme).setOnClickListener() {
            DIntent.showTaobaoTargetActivityOuterBrowser(this, "https://store.example/category-1574051925.htm?spm=a1z10.3-c-s.w4010-14664844738.13.3f056a4cZjDGvQ&search=y")
        }

        // Wired to EmptyClickListener, so pressing the category button does nothing.
        findViewById<Button>(R.id.btn_test_go_taobao_category).setOnClickListener(EmptyClickListener)

        findViewById<Button>(R.id.btn_go_test3).setOnClickListener {
            DIntent.showTestApp3Activity(this)
        }

        findViewById<Button>(R.id.btn_test_get_registrationID).setOnClickListener {
            // The registration ID is only logged under tag2 and is not shown on screen.
            val registrationId = JPushInterface.getRegistrationID(this)
            TLog.d(tag2, "registrationId =$registrationId")
        }

        findViewById<Button>(R.id.btn_test_router).setOnClickListener {
            // Sends an app-scheme URL through RouterUtils to check that deep-link routing resolves
            // it.
            val url = "dm78://post/729355"
            RouterUtils.startActivity(this, url)
        }

        findViewById<Button>(R.id.btn_go_signin).setOnClickListener {
            DIntent.showSignInActivity(this)
        }

        findViewById<Button>(R.id.btn_test_emoji).setOnClickListener {
            // The sample string mixes bracketed and colon-delimited emoji markup, so a tester can
            // see how transStr2Emoji renders each style.
            val contentSpan = EmojiUtils.transStr2Emoji(this, "啊啊啊[馋嘴]测试 :八马_哼:丫丫")
            findViewById<TextView>(R.id.tv_emoji_content).text = contentSpan
        }

        findViewById<Button>(R.id.btn_test_to_user_center_activity).setOnClickListener {
            // Passes the screen title as the last argument, next to the 0 value, to open the user
            // center.
            DIntent.showUserCenterActivity2(this@TestApp2Activity, 0, "测试界面")
        }

        findViewById<Button>(R.id.btn_test_guide).setOnClickListener {
            DIntent.showGuideActivity(this)
        }
    }

    /**
     * 关闭当前界面
     */
    private object FinishActivityClickListener : View.OnClickListener {
        /**
         * Finishes through AppActivityManager instead of the view's context, so this singleton
         * object holds no reference to the activity.
         */
        override fun onClick(v: View) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }

    /**
     * 打开本地测试网页
     */
    private object OpenWebClickListener : View.OnClickListener {
        /**
         * Takes the context from the clicked view, because a Kotlin object cannot reach the
         * enclosing activity instance.
         */
        override fun onClick(v: View) {
            DIntent.showWebActivity(v.context, "file:///android_asset/test.html", "测试界面")
        }
    }

    /**
     * 不做任何处理
     */
    private object EmptyClickListener : View.OnClickListener {
        /**
         * Kept as a stateless singleton so buttons can be wired to it with no effect.
         */
        override fun onClick(v: View) {
        }
    }

    /**
     * Given to the camera selection dialog. Dismissing the dialog without a choice shows a cancel
     * toast instead of opening a picker.
     */
    private object CancelToastListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {
            ToastUtil.showShortToast("取消了 Dialog")
        }
    }
}
