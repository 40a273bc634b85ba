package com.valtetor.dm78.ui.login

import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.login.view.activity.InputVerifyCodeActivity
import com.valtetor.dm78.ui.login.view.activity.LoginRegisterHomeActivity
import com.valtetor.dm78.ui.login.view.activity.SendVerifyCodeActivity
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J19: the login home's WeChat button; the WeChat app answers WXEntryActivity with its auth code. A first login
// binds a phone (captcha and SMS) and lands logged in; a WeChat already bound logs its user straight in.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WeChatLoginTest {

    @Before
    fun standIn() = StandIn.start()

    /** The WeChat button of the login home; the WeChat app (the account openid) agrees; back on the login home. */
    private fun weChatLogin(home: LoginRegisterHomeActivity, openid: String) {
        AccountSteps.agreeToTerms(home)
        Host.tap(home.findViewById(R.id.input_login_btn_view))
        val request = AccountSteps.weChatLoginRequest()
        assertEquals("snsapi_userinfo", request.scope)
        Host.leave(home)
        val entry = AccountSteps.weChatAgrees(openid, request)
        assertTrue(entry.isFinishing)
        Host.comeBack(home)
    }

    private fun mineTabShows(main: MainV2Activity, name: String) {
        Host.tapText(main, "我的")
        Host.waitUntil("$name on the Mine tab") { name in Host.texts(main) }
    }

    @Test
    fun firstWeChatLoginBindsAPhoneAndLogsIn() {
        AccountSteps.installWeChat()
        val main = AccountSteps.openMainScreen()
        val home = AccountSteps.openLoginFromMineTab(main)
        weChatLogin(home, "wx_7001")
        val send = Host.followTo(SendVerifyCodeActivity::class.java)
        assertEquals("绑定手机号", send.findViewById<TextView>(R.id.tv_title_msg).text.toString())
        Host.type(send.findViewById(R.id.et_phone_number), "13900007001")
        Host.tap(send.findViewById(R.id.input_login_btn_view))
        AccountSteps.solveCaptcha(send)
        val input = Host.followTo(InputVerifyCodeActivity::class.java)
        AccountSteps.agreeToTerms(input)
        AccountSteps.typeSmsCode(input, AccountSteps.smsCode("13900007001")!!)
        Host.waitUntil("the login screens to close") { input.isFinishing && send.isFinishing && home.isFinishing }
        assertEquals("登录成功", AccountSteps.lastToast())
        mineTabShows(main, "阿明爱高达")
    }

    @Test
    fun boundWeChatLogsInAtOnce() {
        AccountSteps.installWeChat()
        val main = AccountSteps.openMainScreen()
        val home = AccountSteps.openLoginFromMineTab(main)
        weChatLogin(home, "wx_7003")
        Host.waitUntil("the login home to close") { home.isFinishing }
        assertEquals("登录成功", AccountSteps.lastToast())
        mineTabShows(main, "拼装控")
    }

    /**
     * Terms not ticked, WeChat not installed, the user cancelling in WeChat, and on the bind page a phone that another
     * WeChat already has: each gives its message and no login.
     */
    @Test
    fun weChatRefusals() {
        val main = AccountSteps.openMainScreen()
        val home = AccountSteps.openLoginFromMineTab(main)
        Host.tap(home.findViewById(R.id.input_login_btn_view))
        assertEquals("请先阅读并勾选用户协议和隐私政策", AccountSteps.lastToast())
        AccountSteps.agreeToTerms(home)
        Host.tap(home.findViewById(R.id.input_login_btn_view))
        assertEquals("您还未安装微信客户端", AccountSteps.lastToast())

        AccountSteps.installWeChat()
        Host.tap(home.findViewById(R.id.input_login_btn_view))
        val request = AccountSteps.weChatLoginRequest()
        Host.leave(home)
        AccountSteps.weChatCancels(request)
        Host.comeBack(home)
        assertEquals("登录失败", AccountSteps.lastToast())
        assertEquals(null, Host.follow())

        Host.tap(home.findViewById(R.id.input_login_btn_view))
        val again = AccountSteps.weChatLoginRequest()
        Host.leave(home)
        AccountSteps.weChatAgrees("wx_7006", again)
        Host.comeBack(home)
        val send = Host.followTo(SendVerifyCodeActivity::class.java)
        Host.type(send.findViewById(R.id.et_phone_number), "13900001103")
        Host.tap(send.findViewById(R.id.input_login_btn_view))
        Host.waitUntil("the refusal") { AccountSteps.lastToast() == "该手机号已绑定其他微信" }
        assertFalse(home.isFinishing)
    }
}
