package com.valtetor.dm78.testing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.valtetor.dm78.R
import com.valtetor.dm78.login.phone.input.PhoneLoginInputFragment
import com.valtetor.dm78.login.phone.input.PhoneUserLoginInputFragment
import com.valtetor.dm78.ui.login.view.activity.InputPwdActivity
import com.valtetor.dm78.ui.login.view.activity.InputVerifyCodeActivity
import com.valtetor.dm78.ui.login.view.activity.LoginRegisterHomeActivity
import com.valtetor.dm78.ui.login.view.activity.PhoneUserNameLoginActivity
import com.valtetor.dm78.ui.login.view.activity.SendVerifyCodeActivity
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.mine.setting.Setting2Activity
import com.valtetor.dm78.ui.mine.setting.security.view.AccountSecurityActivity2
import com.valtetor.dm78.ui.splash.view.activity.GuideActivity
import com.valtetor.dm78.ui.splash.view.activity.SplashActivity
import com.valtetor.dm78.widgets.UserAgreeDlgFragment
import com.valtetor.dm78.widgets.dlgfragment.ImgVerifyCodeDialogFragment
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The user's steps of login and the account: start the app to its main screen, log a seeded user in through the
 * app's own login screens, read the picture captcha that a screen shows and the SMS that a phone receives, and
 * play the WeChat app (installed, asked for a login, answering with its auth code).
 *
 * Other areas log in once per class with [logIn]: `val main = AccountSteps.openMainScreen()` (a fresh install: the
 * first start of the class's app process) then `AccountSteps.logIn(main, "13800000001", "zhang123")` (a phone number
 * or a user name), or `AccountSteps.logIn(home, ...)` on the login home that the app opened itself. The seeded users
 * 1001-1003 keep their passwords; 1101-1105 are the account tests' own, whose phones, passwords and WeChat change.
 */
object AccountSteps {

    /** A fresh install started from the launcher: agree in the privacy dialog, swipe the guide, enter. */
    fun openMainScreen(): MainV2Activity =
        agreeAndEnter(Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { Host.idle() })

    /** On the first start's splash: agree in the privacy dialog that shows, swipe the guide to its end, enter. */
    fun agreeAndEnter(splash: SplashActivity, timeoutMs: Long = 15_000): MainV2Activity {
        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<UserAgreeDlgFragment>().single()
        Host.tap(dialog.requireDialog().findViewById<TextView>(R.id.tv_agree))
        val guide = Host.followTo(GuideActivity::class.java)
        val pager = guide.findViewById<ViewPager>(R.id.viewpager)
        repeat(3) { Host.swipeToNext(pager) }
        Host.tap(guide.findViewById(R.id.btn_enter))
        return Host.followTo(MainV2Activity::class.java, timeoutMs).also { Host.followAll() }
    }

    /** Not logged in, the Mine tab opens the login home. */
    fun openLoginFromMineTab(main: Activity): LoginRegisterHomeActivity {
        Host.tapText(main, "我的")
        return Host.followTo(LoginRegisterHomeActivity::class.java)
    }

    /** Ticks the terms box of a login screen. */
    fun agreeToTerms(screen: Activity) {
        Host.tap(screen.findViewById(R.id.terms_checkview))
    }

    /**
     * Logs the user in with a phone number (all digits) or a user name and the password, from the main screen's
     * Mine tab or from the login home that the app opened: the terms box, "already have an account", the phone or
     * account page, the login button. Returns once the login screens have closed.
     */
    fun logIn(from: Activity, account: String, password: String) {
        val home = from as? LoginRegisterHomeActivity ?: openLoginFromMineTab(from)
        val login = openPasswordLogin(home)
        submitPasswordLogin(login, account, password)
        Host.waitUntil("the login screens to close") { home.isFinishing && login.isFinishing }
    }

    /** Logged in, the Mine tab's settings. */
    fun openSettings(main: MainV2Activity): Setting2Activity {
        MineSteps.openMineTab(main)
        Host.tapText(main, "设置")
        return Host.followTo(Setting2Activity::class.java)
    }

    /** Settings → account security. */
    fun openAccountSecurity(main: MainV2Activity): AccountSecurityActivity2 {
        Host.tapText(openSettings(main), "账号与安全")
        return Host.followTo(AccountSecurityActivity2::class.java)
    }

    /** Settings → log out; the app starts its main screen afresh, which is returned. */
    fun logOut(main: MainV2Activity): MainV2Activity {
        Host.tapText(openSettings(main), "退出登录")
        return Host.followTo(MainV2Activity::class.java)
    }

    /** From the login home: the terms box and "already have an account". */
    fun openPasswordLogin(home: LoginRegisterHomeActivity): PhoneUserNameLoginActivity {
        agreeToTerms(home)
        Host.tap(home.findViewById(R.id.tv_already_have_account_login))
        return Host.followTo(PhoneUserNameLoginActivity::class.java)
    }

    /** Fills the phone page (a phone number) or the account page (a user name) and taps the login button. */
    fun submitPasswordLogin(login: PhoneUserNameLoginActivity, account: String, password: String) {
        val byPhone = account.all(Char::isDigit)
        if (!byPhone) {
            Host.tapText(login, "账号密码登录")
        }
        val fragments = login.supportFragmentManager.fragments
        val page = (if (byPhone) fragments.filterIsInstance<PhoneLoginInputFragment>().single()
            else fragments.filterIsInstance<PhoneUserLoginInputFragment>().single()).requireView()
        Host.type(editTextIn(page.findViewById(R.id.input_clear_view)), account)
        Host.type(editTextIn(page.findViewById(R.id.input_eye_view)), password)
        Host.tap(login.findViewById(R.id.input_login_btn_view))
        Host.idle(500)
    }

    /** The text box of a field of the login screens (the field itself, or the one inside it). */
    fun editTextIn(field: View): EditText {
        if (field is EditText) return field
        val group = field as ViewGroup
        return (0 until group.childCount).map { group.getChildAt(it) }
            .firstNotNullOf { if (it is ViewGroup || it is EditText) runCatching { editTextIn(it) }.getOrNull() else null }
    }

    // region the picture captcha and the phone's SMS

    /** The picture-captcha dialog that the screen shows, once its picture has come. */
    fun captchaDialog(screen: FragmentActivity): ImgVerifyCodeDialogFragment {
        var dialog: ImgVerifyCodeDialogFragment? = null
        Host.waitUntil("the picture captcha") {
            dialog = screen.supportFragmentManager.fragments.filterIsInstance<ImgVerifyCodeDialogFragment>()
                .firstOrNull { it.dialog?.isShowing == true }
            dialog?.requireDialog()?.findViewById<ImageView>(R.id.iv_vertify_code)?.drawable is BitmapDrawable
        }
        return dialog!!
    }

    /** The four digits of the 5x7 dot font (a row of five dots a string) that the captcha pictures are drawn in. */
    private val DIGITS = listOf(
        "01110 10001 10011 10101 11001 10001 01110", "00100 01100 00100 00100 00100 00100 01110",
        "01110 10001 00001 00010 00100 01000 11111", "11111 00010 00100 00010 00001 10001 01110",
        "00010 00110 01010 10010 11111 00010 00010", "11111 10000 11110 00001 00001 10001 01110",
        "00110 01000 10000 11110 10001 10001 01110", "11111 00001 00010 00100 01000 01000 01000",
        "01110 10001 10001 01110 10001 10001 01110", "01110 10001 10001 01111 00001 00010 01100",
    )

    /**
     * Reads the captcha's digits off the picture that the dialog shows, as a user does: four digits of dark dots
     * (six pixels each) side by side, each glyph five dots wide with one dot between, a dot's margin on the left.
     */
    fun readCaptcha(dialog: ImgVerifyCodeDialogFragment): String {
        val image = dialog.requireDialog().findViewById<ImageView>(R.id.iv_vertify_code)
        val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
        val dot = 6
        fun ink(x: Int, y: Int): Boolean {
            val c = bitmap.getPixel(x, y)
            return (c shr 16 and 0xff) + (c shr 8 and 0xff) + (c and 0xff) < 384
        }
        return (0 until 4).joinToString("") { i ->
            val left = dot * (1 + i * 6)
            val top = (0 until bitmap.height).first { y -> (0 until 5 * dot).any { ink(left + it, y) } }
            val dots = (0 until 7).joinToString(" ") { row ->
                (0 until 5).joinToString("") { col -> if (ink(left + col * dot + dot / 2, top + row * dot + dot / 2)) "1" else "0" }
            }
            DIGITS.indexOf(dots).also { check(it >= 0) { "an unreadable captcha glyph: $dots" } }.toString()
        }
    }

    /** Types the captcha that the dialog shows (or the given text) and taps OK. */
    fun solveCaptcha(screen: FragmentActivity, answer: String? = null) {
        val dialog = captchaDialog(screen)
        val window = dialog.requireDialog()
        Host.type(window.findViewById(R.id.et_verify_code), answer ?: readCaptcha(dialog))
        Host.tap(window.findViewById(R.id.tv_ok))
        Host.idle(500)
    }

    /** A plain request to the stand-in through the JVM's proxy, as the tests' phone and WeChat app make them. */
    private fun standIn(method: String, url: String, form: String? = null): com.google.gson.JsonObject {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (form != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        return connection.inputStream.use { JsonParser().parse(it.reader()).asJsonObject }
    }

    /** The SMS code in the newest message that the phone received (the stand-in's SMS gateway), or null. */
    fun smsCode(mobile: String): String? {
        val inbox = standIn("GET", "http://phone.example/standin/sms?mobile=$mobile").getAsJsonArray("data")
        val text = inbox.firstOrNull()?.asJsonObject?.get("text")?.asString ?: return null
        return Regex("验证码是(\\d{4})").find(text)?.groupValues?.get(1)
    }

    /** Types the SMS code into the code boxes of the input-code screen. */
    fun typeSmsCode(screen: Activity, code: String) {
        Host.type(editTextIn(screen.findViewById(R.id.input_verify_code_view)), code)
        Host.idle(500)
    }

    /**
     * On the send-code page, its phone filled: the send button, the picture captcha, then on the next page the terms
     * box and the SMS code that the phone received.
     */
    fun sendAndTypeTheCode(send: SendVerifyCodeActivity): InputVerifyCodeActivity {
        Host.tap(send.findViewById(R.id.input_login_btn_view))
        solveCaptcha(send)
        val input = Host.followTo(InputVerifyCodeActivity::class.java)
        agreeToTerms(input)
        typeSmsCode(input, smsCode(send.findViewById<TextView>(R.id.et_phone_number).text.toString())!!)
        return input
    }

    /** On the password page that the SMS code opened: types the password and taps its button. */
    fun typeThePassword(password: String): InputPwdActivity {
        val pwd = Host.followTo(InputPwdActivity::class.java)
        Host.type(editTextIn(pwd.findViewById(R.id.input_eye_view)), password)
        Host.tap(pwd.findViewById(R.id.input_login_btn_view))
        return pwd
    }

    // endregion

    // region the WeChat app

    private const val WECHAT = "com.tencent.mm"

    /** The device has the WeChat app. */
    fun installWeChat() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = WECHAT })
    }

    /** The login request that the app sent to the WeChat app (the newest activity it started there). */
    fun weChatLoginRequest(): SendAuth.Req =
        SendAuth.Req(Host.started().last { it.component?.packageName == WECHAT }.extras)

    /**
     * The WeChat app, logged in as the WeChat account (openid), agrees to the login request: WeChat's server gives
     * it an auth code, and it hands the app's WXEntryActivity the answer as the WeChat SDK carries it.
     */
    fun weChatAgrees(openid: String, request: SendAuth.Req): Activity {
        val code = standIn("POST", "http://open.weixin.example/standin/wechat/authorize",
            "openid=" + URLEncoder.encode(openid, "UTF-8")).getAsJsonObject("data").get("code").asString
        return weChatAnswers(SendAuth.Resp().apply {
            this.code = code
            state = request.state
            errCode = BaseResp.ErrCode.ERR_OK
        })
    }

    /** The login ends in the WeChat app without a code (the user cancels or denies it), which answers so. */
    fun weChatRefuses(request: SendAuth.Req, code: Int = BaseResp.ErrCode.ERR_USER_CANCEL): Activity =
        weChatAnswers(SendAuth.Resp().apply {
            state = request.state
            errCode = code
        })

    /** The WeChat app hands its answer to the app's WXEntryActivity as the WeChat SDK carries it. */
    private fun weChatAnswers(answer: SendAuth.Resp): Activity {
        val extras = Bundle().also { answer.toBundle(it) }
        val content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
        val sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent().setClassName(app.packageName, "${app.packageName}.wxapi.WXEntryActivity")
            .putExtras(extras)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", WECHAT)
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, WECHAT))
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        return Host.launch(intent).also { Host.idle() }
    }

    // endregion
}
