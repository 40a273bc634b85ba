/*
 * Builds a developer test screen: init wires each button, text and image in activity_test_app to
 * one separate trial. The trials include switching the DebugConfig user-center service between the
 * test and formal pairs, loading remote images through several loaders, firing HTTP requests,
 * showing popups and dialogs, rendering emoji and HTML text, launching external intents and
 * opening a share panel. The state these handlers share is the current service pair held in
 * DebugConfig.UserCenter. Every handler that changes it calls updateServiceText afterwards, so
 * tv_cur_service matches the stored values. init relies on the view from createContentView being
 * in place before its findViewById lookups run.
 */
package com.valtetor.dm78.ui.mine.setting.about.view

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback

import com.airbnb.lottie.LottieAnimationView
import com.valtetor.dm78.R
import com.valtetor.dm78.api.http.DebugConfig
import com.valtetor.dm78.api.http.HttpCallback
import com.valtetor.dm78.net.http.HttpCenter
import com.valtetor.dm78.api.http.HttpRequestWrapper
import com.valtetor.dm78.common.rx.lifecycle.RxLifecycleUtil
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.model.settting.SettingModel
import com.valtetor.dm78.ui.base.BaseActivity
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DownloadBmpUtils
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.PermissionManager
import com.valtetor.dm78.utils.RouterUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.MySimpleDraweeView
import com.valtetor.dm78.widgets.ReportCrashPopupWindow
import com.valtetor.dm78.widgets.UserAgreeDlgFragment
import com.shehuan.niv.NiceImageView

class TestAppActivity : BaseActivity() {
    /**
     * Inflates with a null parent, so no layout params from a container are applied at inflation
     * time.
     */
    override fun createContentView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.activity_test_app, null)
    }

    /**
     * Builds the status text by comparing currentService against the two known endpoints. Only
     * when it equals one of them are both service values printed; otherwise a single custom-server
     * label is appended. Example: after btn_switch_offline_service, currentService equals
     * testService, so the text gets the test label followed by currentService and currentService2
     * on separate lines.
     */
    fun updateServiceText() {
        val sb = StringBuilder()
        sb.append("当前在")
        // This outer check keeps a custom service out of the inner choice; without it, the ternary
        // below would label any non-test service as formal.
        if (DebugConfig.UserCenter.currentService() == DebugConfig.UserCenter.testService() ||
                DebugConfig.UserCenter.currentService() == DebugConfig.UserCenter.formalService()) {
            // Inside this branch the service is known to be one of the two, so a false comparison
            // here can only mean formal.
            sb.append(if (DebugConfig.UserCenter.currentService() == DebugConfig.UserCenter.testService()) "测试服:\n SERVICE_DEFAULT= " else "正式服:\n SERVICE_DEFAULT= ")
            sb.append(DebugConfig.UserCenter.currentService())
            sb.append(" \n SERVICE2_DEFAULT= ")
            // currentService2 is printed without a check of its own; the switch handlers below set
            // it in the same step as currentService.
            sb.append(DebugConfig.UserCenter.currentService2())
        } else {
            sb.append("自定义服务器")
        }
        findViewById<TextView>(R.id.tv_cur_service).text = sb.toString()
    }

    override fun init() {
        updateServiceText()
        findViewById<TextView>(R.id.tv_show_category).setOnClickListener() {
            DIntent.showTaobaoSearchActivity(this, "高达")
        }
        // Loads the avatar immediately. The same URL and signature are loaded again in the delayed
        // runnable below, after the view is switched to circle mode.
        LoadImageUtils.loadImageSignature(findViewById<NiceImageView>(R.id.iv_avatar),
                "http://bbs.example/uc/avatar.php?uid=1000001&size=middle"
                , StrUtils.getAvatarSignatureSimple())
        // The runnable is posted to the view's message queue and runs about 3000 ms later. It
        // calls isCircle(true) between log lines and then reloads the same image.
        findViewById<NiceImageView>(R.id.iv_avatar).postDelayed(object : Runnable {
            override fun run() {
                TLog.d(tag, "3s back")
                TLog.d(tag, "iv_avatar.isCircle pre")
                findViewById<NiceImageView>(R.id.iv_avatar).isCircle(true)
                TLog.d(tag, "iv_avatar.isCircle back")
                LoadImageUtils.loadImageSignature(findViewById<NiceImageView>(R.id.iv_avatar),
                        "http://bbs.example/uc/avatar.php?uid=1000001&size=middle",
                        StrUtils.getAvatarSignatureSimple())
            }
        }, 3000)
        // Switching to formal sets both service values together and shows a toast. If the service
        // is already formal, only a toast is shown, but the label is refreshed in either case.
        findViewById<Button>(R.id.btn_switch_online_service).setOnClickListener {
            if (DebugConfig.UserCenter.formalService() != DebugConfig.UserCenter.currentService()) {
                DebugConfig.UserCenter.setCurrentService(DebugConfig.UserCenter.formalService())
                DebugConfig.UserCenter.setCurrentService2(DebugConfig.UserCenter.formalService2())
                ToastUtil.showShortToast(resources.getString(R.string.switch_to_on_line))
            } else {
                ToastUtil.showShortToast(resources.getString(R.string.cur_onlined))
            }
            updateServiceText()
        }

        // Same as the formal switch, but for the test pair and its toast strings.
        findViewById<Button>(R.id.btn_switch_offline_service).setOnClickListener {
            if (DebugConfig.UserCenter.testService() != DebugConfig.UserCenter.currentService()) {
                DebugConfig.UserCenter.setCurrentService(DebugConfig.UserCenter.testService())
                DebugConfig.UserCenter.setCurrentService2(DebugConfig.UserCenter.testService2())
                ToastUtil.showShortToast(resources.getString(R.string.switch_to_off_line))
            } else {
                ToastUtil.showShortToast(resources.getString(R.string.cur_offlined))
            }
            updateServiceText()
        }

        findViewById<Button>(R.id.btn_test_total_pop_window).setOnClickListener() {
            // rootView is the anchor view the popup window is shown against.
            ReportCrashPopupWindow(this).show(rootView)
        }
        findViewById<ImageView>(R.id.iv_test_down_banner_img).setOnClickListener {
            DownloadBmpUtils.downLoad("http://images.example/97406ace190f6e72be03c1e23da88a9d", object : DownloadBmpUtils.DownLoadInterFace {
                // afterDownLoad may receive null; in that case the image view keeps its current
                // content. The view is looked up again inside the callback rather than captured.
                override fun afterDownLoad(bitmap: Bitmap?) {
                    bitmap?.let {
                        findViewById<ImageView>(R.id.iv_test_down_banner_img).setImageBitmap(it)
                    }
                }
            })
        }
        findViewById<MySimpleDraweeView>(R.id.iv_test_fresco).setOnClickListener({
            // The safe call means a missing view makes the click do nothing instead of throwing.
            findViewById<MySimpleDraweeView>(R.id.iv_test_fresco)?.apply {
                setImageURI("http://img2.example/portal/202008/10/181056d33iz7d7irissrvr.jpg")
            }
        })
        // The request wrapper gets the clicked view's context. Success and failure only log; the
        // failure log includes errcode from the error response.
        findViewById<TextView>(R.id.tv_test_get_setting).setOnClickListener() { view ->
            HttpCenter.httpWrapper().getSetting(HttpRequestWrapper<SettingModel>(view.context, object : HttpCallback<SettingModel> {
                override fun onNetSuccessed(model: SettingModel) {
                    TLog.d(tag, "get_setting onNetSuccessed")
                }

                override fun onNetFailed(errorResponse: ResultResponse) {
                    TLog.e(tag, "get_setting onNetFailed ${errorResponse.errcode}")
                }
            }))
        }
        findViewById<TextView>(R.id.iv_test_permission_api).setOnClickListener() {
            val requestWrapper = HttpRequestWrapper(this, object : HttpCallback<Any> {
                override fun onNetFailed(errorResponse: ResultResponse) {
                }

                override fun onNetSuccessed(model: Any) {
                }
            })
            // The request is bound to this activity's lifecycle before it is subscribed
            HttpCenter.apiService().getPermission()
                    .compose(RxLifecycleUtil.bindLifecycle(this))
                    .subscribe(requestWrapper.toSubscriber())
        }
        findViewById<Button>(R.id.btn_test_glide).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LoadImageUtils.loadImage(findViewById<ImageView>(R.id.iv_glide_content), "http://gundam-bd.net/mecha/18/pct_02.png")
            }
        })

        // The exception is thrown inside the click handler on the main thread and is not caught
        // here, so it goes to the thread's uncaught-exception handling.
        findViewById<Button>(R.id.btn_go_crash).setOnClickListener {
            throw RuntimeException("test crash")
        }

        findViewById<TextView>(R.id.tv_get_banner).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bannerUrl = "http://images.example/99cc6e08e7a41ce2ac8da56fa6ccdece"
                TLog.e(tag, "TestAppActivity imgUrl=$bannerUrl")
                LoadImageUtils.loadImage(findViewById<ImageView>(R.id.iv_test_banner), bannerUrl)
            }
        })

        findViewById<Button>(R.id.btn_test_permission).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The toast shows the Boolean result for CAMERA, rendered as true or false.
                ToastUtil.showShortToast("has permission=" + PermissionManager.hasPermissionInManifest(this@TestAppActivity, Manifest.permission.CAMERA).toString())
            }
        })

        findViewById<TextView>(R.id.tv_test_color).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each tap sets a new color from Utils.getRandomColor as iv_test's background.
                findViewById<ImageView>(R.id.iv_test).setBackgroundColor(Utils.getRandomColor())
            }
        })

        findViewById<Button>(R.id.btn_test_toast).setOnClickListener {
            ToastUtil.showShortToast("toast test")
        }

        findViewById<Button>(R.id.btn_test_mob_pop).setOnClickListener {
        }

        findViewById<Button>(R.id.btn_test_app_privacy_pop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog is shown with a null tag, so it cannot later be looked up by tag in
                // supportFragmentManager.
                UserAgreeDlgFragment().setOnUserAgreeSpanClickListener(object : UserAgreeDlgFragment.OnUserAgreeSpanClickListener {
                    override fun onDontAgreeSpanClick() {
                    }

                    override fun onAgreeSpanClick() {
                    }
                })
                        .show(supportFragmentManager, null)
            }
        })

        findViewById<Button>(R.id.btn_test_toast_normal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Uses the platform Toast directly, with this activity as context, while
                // btn_test_toast goes through ToastUtil.
                val toast = Toast.makeText(this@TestAppActivity, "测试原生 Toast", Toast.LENGTH_SHORT)
                toast.show()
            }
        })

        findViewById<Button>(R.id.btn_test_publish).setOnClickListener {
        }

        findViewById<Button>(R.id.btn_test).setOnClickListener {
            // The test string mixes colon-delimited names and bracketed names. Whatever
            // transStr2Emoji returns is set as tv_emoji's text.
            val builder = EmojiUtils.transStr2Emoji(this, "hhaha嗯:八马_笑:A:八马_哭:hello[抓狂]he[泪]heda:八马_呵呵:")
            findViewById<TextView>(R.id.tv_emoji).setText(builder)
        }

        findViewById<Button>(R.id.btn_test_regex_br).setOnClickListener {
            val textBr = "<font color ='red'>I love China.</font></br>" +
                    "<font color ='red'><big><i>I love China.</big></i></font></br></p>" +
                    "<a href ='www.baidu.com'>百度</a>" +
                    "<b>jia cu</b>";
            // Html.fromHtml turns the supported tags in the string into spans. The resulting
            // Spanned is set on tv_br_html_test so the styling and link text show up.
            val spanned = Html.fromHtml(textBr);
            findViewById<TextView>(R.id.tv_br_html_test).setText(spanned)
        }

        findViewById<Button>(R.id.btn_test_share).setOnClickListener {
            showShare()
        }

        // imageAssetsFolder tells Lottie where to look for image assets the animation refers to.
        // It is set before setAnimation loads R.raw.community_like, and playback only starts on a
        // tap.
        findViewById<LottieAnimationView>(R.id.iv_test_anim).imageAssetsFolder = "anim"
        findViewById<LottieAnimationView>(R.id.iv_test_anim).setAnimation(R.raw.community_like)
        findViewById<LottieAnimationView>(R.id.iv_test_anim).setOnClickListener {
            findViewById<LottieAnimationView>(R.id.iv_test_anim).playAnimation()
        }

        // The order of this list must match the order of the children in con_mini_program_jump,
        // because the loop below maps each child index to the path at the same list index.
        var miniJumpArray = arrayListOf(
                "pages/index/superDiscount/superDiscount",
                "pages/list/subjectDetail/subjectDetail?id=2&sharerId=100000001",
                "pages/list/screen/screen?topicId=4&sharerId=100000001",
                "pages/list/screen/screen?topicId=1&sharerId=100000001",
                "pages/list/screen/screen?topicId=1&shop=1&sharerId=100000001",
                "pages/list/flashSale/flashSale?sharerId=100000001",
                "pages/list/reserve/reserve?sharerId=100000001",
                "pages/list/subjectDetail/subjectDetail?id=124&sharerId=100000001",
                "pages/list/screen/screen?topicId=143&sharerId=100000001",
                "pages/share/lotteryList/lotteryList?sharerId=100000001",
                "pages/index/superDiscount/superDiscount?sharerId=100000001",
                "pages/yifan/list/list")

        // Each child of con_mini_program_jump opens the mini-program page at the same index
        for (position in 0 until findViewById<ConstraintLayout>(R.id.con_mini_program_jump).childCount) {
            findViewById<ConstraintLayout>(R.id.con_mini_program_jump).getChildAt(position).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Example: tapping the child at index 2 builds MINI_JUMP +
                    // "pages/list/screen/screen?topicId=4&sharerId=100000001". Kotlin gives the
                    // for-loop variable a fresh value on each iteration, so every listener keeps
                    // its own index.
                    val realJumpPath = RouterUtils.MINI_JUMP + miniJumpArray[position]
                    TLog.e(tag, "mini clickListener index=$position realJumpPath=$realJumpPath")
                    RouterUtils.startActivity(this@TestAppActivity, realJumpPath)
                }
            })
        }

        // Resets to the test pair every time, unlike btn_switch_offline_service, which skips the
        // change when the service is already test. Both values and the label are updated.
        findViewById<Button>(R.id.btn_default).setOnClickListener {
            DebugConfig.UserCenter.setCurrentService(DebugConfig.UserCenter.testService())
            DebugConfig.UserCenter.setCurrentService2(DebugConfig.UserCenter.testService2())
            ToastUtil.showShortToast(resources.getString(R.string.default_service_setted))
            updateServiceText()
        }
        findViewById<TextView>(R.id.tv_upload_img).setOnClickListener {
        }
        findViewById<Button>(R.id.btn_test_go_gacha_intent).setOnClickListener {
            val action = "cc.topop.gacha.splash"
            // The intent carries only an action and no component. If no installed activity
            // declares that action, startActivity throws ActivityNotFoundException, which is
            // caught to show a toast instead of crashing.
            val intent = Intent(action)
            try {
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(this@TestAppActivity, "找不到对应的Activity",
                        Toast.LENGTH_SHORT).show();
            }
        }
        findViewById<Button>(R.id.btn_test_go_gacha_uri).setOnClickListener {
            val action = "android.intent.action.VIEW"
            val uri = "gacha://any";
            // An implicit VIEW intent on a custom-scheme URI. Any failure to start it, including
            // having no handler, is caught and only printed.
            val intent = Intent(action, Uri.parse(uri))
            try {
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<Button>(R.id.btn_test_go_gacha_scheme).setOnClickListener {
            try {
                // Opens an HTML page from the app's assets folder through DIntent.showWebActivity.
                // Exceptions are printed rather than propagated to the click handler.
                DIntent.showWebActivity(this@TestAppActivity, "file:///android_asset/test.html")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<Button>(R.id.btn_test_open_Debugflag).setOnClickListener {
        }
        findViewById<Button>(R.id.btn_test_video).setOnClickListener {
        }

    }

    /**
     * Registered with OnekeyShare as the content customizer; onShare leaves paramsToShare as it
     * receives them.
     */
    private class ShareCustomizeCallback : ShareContentCustomizeCallback {
        override fun onShare(platform: Platform?, paramsToShare: Platform.ShareParams) {
        }
    }

    /**
     * Configures and opens the share panel. SSO is disabled for authorization, the customize
     * callback and a result listener are attached, and show is called only after all configuration
     * is in place.
     */
    fun showShare() {
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()

        //设置share内容的回调事件
        oks.setShareContentCustomizeCallback(ShareCustomizeCallback())

        oks.setCallback(object : PlatformActionListener {
            override fun onCancel(platform: Platform?, i: Int) {
                TLog.d("ShareLogin", "onCancel ---->  分享取消")
            }

            override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {
                TLog.d("ShareLogin", "onComplete ---->  分享成功")
                platform?.getName()
                // Only a completed share produces a toast; cancel and error are only logged.
                Toast.makeText(this@TestAppActivity, "分享成功", Toast.LENGTH_SHORT).show()

            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                TLog.d("ShareLogin", "onError ---->  " + "失败" + throwable?.stackTrace)
                TLog.d("ShareLogin", "onError ---->  " + "失败" + throwable?.message)
                // Errors log both the stack trace and the message, then print the trace when a
                // throwable is present.
                throwable?.printStackTrace()
            }
        })

        // 启动分享
        oks.show(this)
    }
}
