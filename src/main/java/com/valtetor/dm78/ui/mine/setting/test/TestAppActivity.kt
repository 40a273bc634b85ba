/*
 * Builds a developer test screen in which initViews wires each button or text view of the inflated
 * layout to one separate experiment: server switching, sharing, image loading, emoji and HTML
 * rendering, dialogs, a deliberate crash, outside intents and mini program jumps. Server switching
 * goes through ServerConfig.helper, whose customApiUrl is compared with api78Url and api98Url both
 * to decide a switch and to label the current server, so showCurrentService runs again after every
 * state change. The views and ServerConfig.helper are the only shared state; every other listener
 * acts on its own.
 */
package com.valtetor.dm78.ui.mine.setting.test

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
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
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.domain.ServiceDomainState
import com.valtetor.dm78.core.ServerConfig
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.EmojiUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.MobUtils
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

class TestAppActivity:BaseLoadingActivity() {
    /**
     * Writes the current server label into tv_cur_service, choosing the text by which known URL
     * customApiUrl currently equals.
     */
    fun showCurrentService() {
        val sb = StringBuilder()
        // The test-server match is checked first, so if api98Url and api78Url were ever equal the
        // test-server label wins; e.g. customApiUrl equal to api78Url only falls to the second
        // branch and shows both customApiUrl and customAcgUrl.
        val serviceConfiguration: String = if (ServerConfig.helper.customApiUrl == ServerConfig.helper.api98Url) {
            sb.append("当前在").append("测试服:\n SERVICE_DEFAULT= ")
                    .append(ServerConfig.helper.customApiUrl).append(" \n SERVICE2_DEFAULT= ")
                    .append(ServerConfig.helper.customAcgUrl).toString()
        } else if (ServerConfig.helper.customApiUrl == ServerConfig.helper.api78Url) {
            sb.append("当前在").append("正式服:\n SERVICE_DEFAULT= ")
                    .append(ServerConfig.helper.customApiUrl).append(" \n SERVICE2_DEFAULT= ")
                    .append(ServerConfig.helper.customAcgUrl).toString()
        } else {
            // A URL matching neither known server gets only the custom-server label, with no URLs
            // appended.
            sb.append("当前在").append("自定义服务器").toString()
        }
        val curServiceTxt = findViewById<TextView>(R.id.tv_cur_service)
        curServiceTxt.text = serviceConfiguration
    }


    /**
     * Opens the one-key share panel; content is not set up front but filled per platform in the
     * customize callback once the user picks a target, and results come back through the
     * PlatformActionListener.
     */
    fun showShareDialog(){
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()

        // Matches on platform.name exactly, so a platform whose name is not listed gets no fields
        // from this callback; the WeChat-style entries also set shareType to SHARE_WEBPAGE so
        // title, text, image and url go out as a web page card.
        oks.setShareContentCustomizeCallback { platform, paramsToShare ->
            if ("SinaWeibo" == platform.name) {
                paramsToShare.text = "玩美夏日，护肤也要肆意玩酷！www.mob.com"
                paramsToShare.imageUrl = "https://hmls.hfbank.com.cn/hfapp-api/9.png"
            }
            if ("Wechat" == platform.name) {
                paramsToShare.title="标题"
                paramsToShare.text="我是共用的参数，这几个平台都有text参数要求，提取出来啦"
                paramsToShare.imageUrl="http://scene3d.4dage.com/images/imagesZrbrfZzI/thumbSmallImg.jpg?m=7"
                paramsToShare.url="http://sharesdk.cn"
                paramsToShare.shareType= Platform.SHARE_WEBPAGE
                TLog.d("ShareSDK", paramsToShare.toMap().toString())
            }
            if ("WechatMoments" == platform.name) {
                paramsToShare.title="标题"
                paramsToShare.text="我是共用的参数，这几个平台都有text参数要求，提取出来啦"
                paramsToShare.imageUrl="https://hmls.hfbank.com.cn/hfapp-api/9.png"
                paramsToShare.url="http://sharesdk.cn"
                paramsToShare.shareType= Platform.SHARE_WEBPAGE
            }
            if ("QQ" == platform.name) {
                paramsToShare.title="标题"
                paramsToShare.titleUrl="http://sharesdk.cn"
                paramsToShare.text= "我是共用的参数，这几个平台都有text参数要求，提取出来啦"
                paramsToShare.imageUrl="https://hmls.hfbank.com.cn/hfapp-api/9.png"
            }
            if ("Facebook" == platform.name) {
                paramsToShare.text= "我是共用的参数，这几个平台都有text参数要求，提取出来啦"
                paramsToShare.imageUrl="https://hmls.hfbank.com.cn/hfapp-api/9.png"
            }
            if ("Twitter" == platform.name) {
                paramsToShare.text= "我是共用的参数，这几个平台都有text参数要求，提取出来啦"
                paramsToShare.imageUrl="https://hmls.hfbank.com.cn/hfapp-api/9.png"
            }
            // The short message entry carries its link inside the text itself, since only text is
            // set for it.
            if ("ShortMessage" == platform.name) {
                paramsToShare.text= "我是共用的参数，这几个平台都有text参数要求，提取出来啦https://m.xiepinhui.com.cn/webnine/active_goodsinfo?goodsId=998&activeId=0&rebate=0"
            }
        }

        // Only a completed share gives the user visible feedback; errors and cancels are logged
        // and nothing else.
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: java.util.HashMap<String, Any>?) {
                TLog.d("ShareLogin", "onComplete ---->  分享成功")
                platform?.name
                Toast.makeText(this@TestAppActivity, "分享成功", Toast.LENGTH_SHORT).show()
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                TLog.d("ShareLogin", "onError ---->  失败" + throwable?.stackTrace)
                TLog.d("ShareLogin", "onError ---->  失败" + throwable?.message)
                throwable?.printStackTrace()
            }

            override fun onCancel(platform: Platform?, i: Int) {
                TLog.d("ShareLogin", "onCancel ---->  分享取消")
            }
        })
        // 启动分享GUI
        oks.show(this)
    }

    /**
     * Inflates with a null parent, so the root view has no layout params from a container until
     * the base class attaches it.
     */
    override fun onCreateContentView(savedInstanceState: Bundle?): View{
        return View.inflate(this,R.layout.activity_test_app, null)
    }

    /**
     * Every lookup below is by id with a non-null Kotlin type, so this must run after the content
     * view from onCreateContentView is attached, or the first findViewById call throws.
     */
    override fun initViews() {
        showCurrentService()
        findViewById<TextView>(R.id.tv_show_category).setOnClickListener {
            DIntent.showTaobaoSearchActivity(this, "高达")
        }
        // The same avatar URL and signature are loaded here and again in the delayed block below,
        // so both loads target the same cache entry.
        LoadImageUtils.loadImageSignature(findViewById(R.id.iv_avatar),
                "http://forum.example/uc/avatar.php?uid=10001&size=middle",StrUtils.getAvatarSignatureSimple())

        // The avatar is loaded once right away and again 3000 ms later, after isCircle(true) is applied
        // to the same view.
        findViewById<NiceImageView>(R.id.iv_avatar).postDelayed({
            TLog.d(tag2, "3s back")

            TLog.d(tag2, "iv_avatar.isCircle pre")
            findViewById<NiceImageView>(R.id.iv_avatar).isCircle(true)
            TLog.d(tag2, "iv_avatar.isCircle back")
            LoadImageUtils.loadImageSignature(findViewById(R.id.iv_avatar),
                    "http://forum.example/uc/avatar.php?uid=10001&size=middle",StrUtils.getAvatarSignatureSimple())
        },3000)
        // The resource id is chosen inside the getString argument, so setServiceState runs before
        // the toast text is resolved and before showCurrentService reads the new URLs.
        findViewById<Button>(R.id.btn_switch_online_service).setOnClickListener {
            ToastUtil.showShortToast(resources.getString(if (ServerConfig.helper.api78Url != ServerConfig.helper.customApiUrl) {
                ServerConfig.helper.setServiceState(ServiceDomainState.ONLINE)
                R.string.switch_to_on_line
            } else {
                R.string.cur_onlined
            }))
            showCurrentService()
        }
        // Mirrors the online switch: only when customApiUrl differs from api98Url is the state set
        // to OFFLINE; otherwise just the already-offline message is shown.
        findViewById<Button>(R.id.btn_switch_offline_service).setOnClickListener {
            ToastUtil.showShortToast(resources.getString(if (ServerConfig.helper.api98Url != ServerConfig.helper.customApiUrl) {
                ServerConfig.helper.setServiceState(ServiceDomainState.OFFLINE)
                R.string.switch_to_off_line
            } else R.string.cur_offlined))
            showCurrentService()
        }
        findViewById<Button>(R.id.btn_test_total_pop_window).setOnClickListener {
            // A new popup is built on each click and anchored to rootView, which comes from the
            // base activity.
            val reportPopupWindow = ReportCrashPopupWindow(this)
            reportPopupWindow.show(rootView)
        }

        findViewById<MySimpleDraweeView>(R.id.iv_test_fresco).setOnClickListener {
            findViewById<SimpleDraweeView>(R.id.iv_test_fresco)?.setImageURI("http://img.example/portal/202008/10/181056d33iz7d7irissrvr.jpg")
        }

        findViewById<TextView>(R.id.iv_test_permission_api).setOnClickListener {
        }

        findViewById<Button>(R.id.btn_test_glide).setOnClickListener {
            LoadImageUtils.loadImage(findViewById(R.id.iv_glide_content),
                    "http://gundam-bd.net/mecha/18/pct_02.png")
        }
        // The exception is not caught, so it leaves the click handler and reaches the app's
        // uncaught exception handling.
        findViewById<Button>(R.id.btn_go_crash).setOnClickListener {
            throw RuntimeException("test crash Exception")
        }

        findViewById<TextView>(R.id.tv_get_banner).setOnClickListener {
            val imgUrl="http://toys-img.example/99cc6e08e7a41ce2ac8da56fa6ccdece"
            TLog.e(tag2, "TestAppActivity imgUrl=$imgUrl")
            LoadImageUtils.loadImage(findViewById(R.id.iv_test_banner),imgUrl)
        }
        // Shows the boolean PermissionManager returns for CAMERA, not the result of any runtime
        // request.
        findViewById<Button>(R.id.btn_test_permission).setOnClickListener {
            ToastUtil.showShortToast("has permission=${PermissionManager.hasPermissionInManifest(this, Manifest.permission.CAMERA)}")
        }
        findViewById<TextView>(R.id.tv_test_color).setOnClickListener {
            findViewById<ImageView>(R.id.iv_test).setBackgroundColor(Utils.getRandomColor())
        }
        findViewById<Button>(R.id.btn_test_toast).setOnClickListener {
            ToastUtil.showShortToast("测试 Toast")
        }
        findViewById<Button>(R.id.btn_test_mob_pop).setOnClickListener {
            MobUtils.getMobPrivacyContentTxt()
        }
        findViewById<Button>(R.id.btn_test_app_privacy_pop).setOnClickListener {
            // The listener is attached before showDialogFragment, so both span clicks are handled
            // from the first display.
            UserAgreeDlgFragment().setOnUserAgreeSpanClickListener(object :UserAgreeDlgFragment.OnUserAgreeSpanClickListener{
                override fun onAgreeSpanClick() {
                    ToastUtil.showShortToast("同意了隐私协议")
                }

                override fun onDontAgreeSpanClick() {
                    ToastUtil.showShortToast("不同意隐私协议")
                }

            }).showDialogFragment(this)
        }
        findViewById<Button>(R.id.btn_test_toast_normal).setOnClickListener {
            Toast.makeText(this, "测试原生 Toast", Toast.LENGTH_SHORT).show();
        }
        findViewById<Button>(R.id.btn_test_publish).setOnClickListener {
        }
        findViewById<Button>(R.id.btn_test).setOnClickListener {
            // The sample mixes plain text with colon-delimited and bracketed tokens so both token
            // styles go through EmojiUtils in one string.
            val emoji ="hhaha嗯:八马_笑:A:八马_哭:hello[抓狂]he[泪]heda:八马_呵呵:"
            val emojiStr= EmojiUtils.transStr2Emoji(this, emoji)
            findViewById<TextView>(R.id.tv_emoji).text= emojiStr
        }
        findViewById<Button>(R.id.btn_test_regex_br).setOnClickListener {
            // Html.fromHtml turns the tags into styled spans on a plain CharSequence, which is why
            // the result can be set directly as TextView text.
            val url="<font color ='red'>I love China.</font></br>"+"<font color ='red'><big><i>I love China.</big></i></font></br></p>"+"<a href ='www.baidu.com'>百度</a><b>jia cu</b>"
            val text = Html.fromHtml(url)
            findViewById<TextView>(R.id.tv_br_html_test).text=text
        }

        findViewById<Button>(R.id.btn_test_share).setOnClickListener {
            showShareDialog()
        }
        // imageAssetsFolder is set before setAnimation so any images the community_like animation
        // references are read from the assets anim folder when it loads.
        findViewById<LottieAnimationView>(R.id.iv_test_anim).apply {
            imageAssetsFolder="anim"
            setAnimation(R.raw.community_like)
        }
        // Each click restarts playback from the view's current progress handling in Lottie;
        // nothing here loops it.
        findViewById<LottieAnimationView>(R.id.iv_test_anim).setOnClickListener {
            findViewById<LottieAnimationView>(R.id.iv_test_anim).playAnimation()
        }


        // The list order matters: child i of con_mini_program_jump opens entry i, so reordering
        // either the list or the layout's children changes which path each child opens; the list
        // holds twelve paths.
        val miniJumpArray=ArrayList<String>()
        miniJumpArray.add("/pages/index/superDiscount/superDiscount?sharerId=100003385")
        miniJumpArray.add("/pages/list/subjectDetail/subjectDetail?id=2&sharerId=100003385")
        miniJumpArray.add("/pages/list/screen/screen?topicId=4&sharerId=100003385")
        miniJumpArray.add("/pages/list/screen/screen?topicId=1&sharerId=100003385")
        miniJumpArray.add("/pages/list/screen/screen?topicId=1&shop=1&sharerId=100003385")
        miniJumpArray.add("/pages/list/flashSale/flashSale?sharerId=100003385")
        miniJumpArray.add("/pages/list/reserve/reserve?sharerId=100003385")
        miniJumpArray.add("/pages/list/subjectDetail/subjectDetail?id=124&sharerId=100003385")
        miniJumpArray.add("/pages/list/screen/screen?topicId=143&sharerId=100003385")
        miniJumpArray.add("/pages/share/lotteryList/lotteryList?sharerId=100003385")
        miniJumpArray.add("/pages/index/superDiscount/superDiscount?sharerId=100003385")
        miniJumpArray.add("/pages/yifan/list/list?sharerId=100003385")
        val miniJumpLayout=findViewById<ConstraintLayout>(R.id.con_mini_program_jump)
        // each child of the layout opens the mini program path at the same index
        for(i in 0 until miniJumpLayout.childCount){
            // The lambda captures this iteration's i, so each child keeps its own index, e.g. the
            // third child joins RouterUtils.MINI_JUMP with the third path.
            findViewById<ConstraintLayout>(R.id.con_mini_program_jump).getChildAt(i).setOnClickListener {
                val realMiniJumpPath = RouterUtils.MINI_JUMP+miniJumpArray[i]
                TLog.e(tag2, "mini clickListener index=$i realJumpPath=$realMiniJumpPath")
                RouterUtils.startActivity(this, realMiniJumpPath)
            }
        }

        // Unlike the offline switch, this sets OFFLINE without comparing URLs first and always
        // shows the default-set message.
        findViewById<Button>(R.id.btn_default).setOnClickListener {
            ServerConfig.helper.setServiceState(ServiceDomainState.OFFLINE)
            ToastUtil.showShortToast(resources.getString(R.string.default_service_setted))
            showCurrentService()
        }

        findViewById<TextView>(R.id.tv_upload_img).setOnClickListener {
        }

        // Uses an implicit intent built only from an action string; if no installed app declares
        // that action, startActivity throws ActivityNotFoundException and a toast is shown
        // instead.
        findViewById<Button>(R.id.btn_test_go_gacha_intent).setOnClickListener {
            val intent = Intent("cc.topop.gacha.splash")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "找不到对应的Activity", Toast.LENGTH_SHORT).show()
            }
        }
        // Any failure to resolve or start the gacha scheme URI is only printed, so the user sees
        // nothing.
        findViewById<Button>(R.id.btn_test_go_gacha_uri).setOnClickListener {
            val url="gacha://any"
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Opens a page bundled in the app's assets through the web activity, so it works without
        // network access.
        findViewById<Button>(R.id.btn_test_go_gacha_scheme).setOnClickListener {
            try {
                DIntent.showWebActivity(this,"file:///android_asset/test.html")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Toggles the flag in place and the toast reports the value after the flip, e.g. false
        // becomes true and the toast shows true.
        findViewById<Button>(R.id.btn_test_open_Debugflag).setOnClickListener {
            ServerConfig.helper.isDebugMode=!ServerConfig.helper.isDebugMode
            ToastUtil.showShortToast("开启了 VAR_DEBUG_FLAG=${ServerConfig.helper.isDebugMode}")
        }
        findViewById<Button>(R.id.btn_test_video).setOnClickListener {
        }
    }
}
