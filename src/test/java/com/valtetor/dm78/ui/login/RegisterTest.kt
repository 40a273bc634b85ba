package com.valtetor.dm78.ui.login

import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MineSteps
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.login.view.activity.InputVerifyCodeActivity
import com.valtetor.dm78.ui.login.view.activity.SendVerifyCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J21: register with a phone from the login home: the picture captcha (read off the picture the app draws), the
// SMS code (read from the phone), a password; the new user is logged in, and can log in again with the password.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegisterTest {

    @Before
    fun standIn() = StandIn.start()

    @Test
    fun registerWithAPhoneThenLogInAgain() {
        val main = AccountSteps.openMainScreen()
        val home = AccountSteps.openLoginFromMineTab(main)
        AccountSteps.agreeToTerms(home)
        Host.tap(home.findViewById(R.id.tv_phone_register))
        val send = Host.followTo(SendVerifyCodeActivity::class.java)
        assertEquals("快速注册", send.findViewById<TextView>(R.id.tv_title_msg).text.toString())
        Host.type(send.findViewById(R.id.et_phone_number), "13900002101")
        AccountSteps.sendAndTypeTheCode(send)
        val pwd = AccountSteps.typeThePassword("newbie2101")
        Host.waitUntil("the register screens to close") { pwd.isFinishing && home.isFinishing }
        assertEquals("注册成功", Host.lastToast())
        MineSteps.openMineTab(main)
        Host.waitFor(main, "手机用户2101")
        val again = AccountSteps.logOut(main)
        AccountSteps.logIn(again, "13900002101", "newbie2101")
        MineSteps.openMineTab(again)
        Host.waitFor(again, "手机用户2101")
    }

    /**
     * A registered phone, an empty and a wrong picture captcha, a wrong SMS code and a password too short: each gives
     * its message and the flow stays where it is.
     */
    @Test
    fun registerRefusals() {
        val home = AccountSteps.openLoginFromMineTab(AccountSteps.openMainScreen())
        AccountSteps.agreeToTerms(home)
        Host.tap(home.findViewById(R.id.tv_phone_register))
        val send = Host.followTo(SendVerifyCodeActivity::class.java)
        val phone = send.findViewById<TextView>(R.id.et_phone_number)
        Host.type(phone, "13800000002")
        Host.tap(send.findViewById(R.id.input_login_btn_view))
        Host.waitUntil("the refusal") { Host.lastToast() == "该手机号已注册，请直接登录" }

        Host.type(phone, "13900002102")
        Host.tap(send.findViewById(R.id.input_login_btn_view))
        AccountSteps.solveCaptcha(send, "")
        assertEquals("请输入图形验证码", Host.lastToast())
        val wrong = AccountSteps.readCaptcha(AccountSteps.captchaDialog(send)).map { '0' + (it - '0' + 1) % 10 }
        AccountSteps.solveCaptcha(send, wrong.joinToString(""))
        Host.waitUntil("the refusal") { Host.lastToast() == "图形验证码错误" }
        AccountSteps.solveCaptcha(send)
        val input = Host.followTo(InputVerifyCodeActivity::class.java)
        val code = AccountSteps.smsCode("13900002102")!!
        AccountSteps.agreeToTerms(input)
        AccountSteps.typeSmsCode(input, if (code == "0000") "1111" else "0000")
        Host.waitUntil("the refusal") { Host.lastToast() == "验证码错误" }
        AccountSteps.typeSmsCode(input, code)
        val pwd = AccountSteps.typeThePassword("abc12")
        assertEquals("请输入6-20位密码", Host.lastToast())
        assertFalse(pwd.isFinishing)
    }
}
