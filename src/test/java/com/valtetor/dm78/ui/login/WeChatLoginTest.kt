package com.valtetor.dm78.ui.login

import android.widget.TextView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MineSteps
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.login.view.activity.LoginRegisterHomeActivity
import com.valtetor.dm78.ui.login.view.activity.SendVerifyCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

// J19: the login home's WeChat button; the WeChat app answers WXEntryActivity with its auth code. A first login
// binds a phone (captcha and SMS) and lands logged in; a WeChat already bound logs its user straight in (whose
// account, with no password yet, then sets its first one in account security, J39).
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

    @Test
    fun firstWeChatLoginBindsAPhoneAndLogsIn() {
        AccountSteps.installWeChat()
        val main = AccountSteps.openMainScreen()
        val home = AccountSteps.openLoginFromMineTab(main)
        weChatLogin(home, "wx_7001")
        val send = Host.followTo(SendVerifyCodeActivity::class.java)
        assertEquals("绑定手机号", send.findViewById<TextView>(R.id.tv_title_msg).text.toString())
        Host.type(send.findViewById(R.id.et_phone_number), "13900007001")
        val input = AccountSteps.sendAndTypeTheCode(send)
        Host.waitUntil("the login screens to close") { input.isFinishing && send.isFinishing && home.isFinishing }
        assertEquals("登录成功", Host.lastToast())
        MineSteps.openMineTab(main)
        Host.waitFor(main, "阿明爱高达")
    }

    @Test
    fun boundWeChatLogsInAtOnceAndTheAccountSetsItsFirstPassword() {
        AccountSteps.installWeChat()
        val main = AccountSteps.openMainScreen()
        val home = AccountSteps.openLoginFromMineTab(main)
        weChatLogin(home, "wx_7005")
        Host.waitUntil("the login home to close") { home.isFinishing }
        assertEquals("登录成功", Host.lastToast())
        MineSteps.openMineTab(main)
        Host.waitFor(main, "微信模友")

        // Account security offers to set a password, for the account's own phone: captcha, SMS, the password.
        val security = AccountSteps.openAccountSecurity(main)
        assertTrue(Host.texts(security).contains("设置密码"))
        Host.tapText(security, "密码")
        val send = Host.followTo(SendVerifyCodeActivity::class.java)
        assertEquals("设置密码", send.findViewById<TextView>(R.id.tv_title_msg).text.toString())
        val phone = send.findViewById<TextView>(R.id.et_phone_number)
        assertEquals("13900001105", phone.text.toString())
        assertFalse(phone.isEnabled)
        AccountSteps.sendAndTypeTheCode(send)
        val pwd = AccountSteps.typeThePassword("wechat2026")
        Host.waitUntil("the password screens to close") { pwd.isFinishing && send.isFinishing }
        assertEquals("密码设置成功", Host.lastToast())

        // Account security opened again shows the password to change; the new password logs in.
        Host.back(security)
        assertTrue(Host.texts(AccountSteps.openAccountSecurity(main)).contains("修改密码"))
        AccountSteps.logIn(AccountSteps.logOut(main), "13900001105", "wechat2026")
    }

    /** Terms not ticked, WeChat not installed, the user cancelling or denying it in WeChat: each gives its message and no login. */
    @Test
    fun weChatRefusals() {
        val main = AccountSteps.openMainScreen()
        val home = AccountSteps.openLoginFromMineTab(main)
        Host.tap(home.findViewById(R.id.input_login_btn_view))
        assertEquals("请先阅读并勾选用户协议和隐私政策", Host.lastToast())
        AccountSteps.agreeToTerms(home)
        Host.tap(home.findViewById(R.id.input_login_btn_view))
        assertEquals("您还未安装微信客户端", Host.lastToast())

        AccountSteps.installWeChat()
        Host.tap(home.findViewById(R.id.input_login_btn_view))
        val request = AccountSteps.weChatLoginRequest()
        Host.leave(home)
        AccountSteps.weChatRefuses(request)
        Host.comeBack(home)
        assertEquals("登录失败", Host.lastToast())
        assertEquals(null, Host.follow())
        assertFalse(home.isFinishing)

        // Denying it in WeChat ends the same way: a toast, and WeChat's answer screen closes.
        ShadowToast.reset()
        Host.tap(home.findViewById(R.id.input_login_btn_view))
        val denied = AccountSteps.weChatLoginRequest()
        Host.leave(home)
        val answer = AccountSteps.weChatRefuses(denied, BaseResp.ErrCode.ERR_AUTH_DENIED)
        Host.comeBack(home)
        assertTrue(answer.isFinishing)
        assertEquals("登录失败", Host.lastToast())
    }
}
