package com.valtetor.dm78.ui.login

import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.login.view.activity.InputPwdActivity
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
        Host.tap(send.findViewById(R.id.input_login_btn_view))
        AccountSteps.solveCaptcha(send)
        val input = Host.followTo(InputVerifyCodeActivity::class.java)
        AccountSteps.agreeToTerms(input)
        AccountSteps.typeSmsCode(input, AccountSteps.smsCode("13900002101")!!)
        val pwd = Host.followTo(InputPwdActivity::class.java)
        Host.type(AccountSteps.editTextIn(pwd.findViewById(R.id.input_eye_view)), "newbie2101")
        Host.tap(pwd.findViewById(R.id.input_login_btn_view))
        Host.waitUntil("the register screens to close") { pwd.isFinishing && home.isFinishing }
        assertEquals("注册成功", AccountSteps.lastToast())
        Host.tapText(main, "我的")
        Host.waitUntil("the new user on the Mine tab") { "手机用户2101" in Host.texts(main) }
        val again = AccountSteps.logOut(main)
        AccountSteps.logIn(again, "13900002101", "newbie2101")
        Host.tapText(again, "我的")
        Host.waitUntil("the new user on the Mine tab") { "手机用户2101" in Host.texts(again) }
    }

    /**
     * A registered phone, an empty and a wrong picture captcha, a wrong SMS code and an older one that a newer SMS
     * has replaced, and a password too short: each gives its message and the flow stays where it is.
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
        Host.waitUntil("the refusal") { AccountSteps.lastToast() == "该手机号已注册，请直接登录" }

        Host.type(phone, "13900002102")
        Host.tap(send.findViewById(R.id.input_login_btn_view))
        AccountSteps.solveCaptcha(send, "")
        assertEquals("请输入图形验证码", AccountSteps.lastToast())
        val wrong = AccountSteps.readCaptcha(AccountSteps.captchaDialog(send)).map { '0' + (it - '0' + 1) % 10 }
        AccountSteps.solveCaptcha(send, wrong.joinToString(""))
        Host.waitUntil("the refusal") { AccountSteps.lastToast() == "图形验证码错误" }
        AccountSteps.solveCaptcha(send)
        val first = Host.followTo(InputVerifyCodeActivity::class.java)
        val older = AccountSteps.smsCode("13900002102")!!
        Host.back(first)
        Host.tap(send.findViewById(R.id.input_login_btn_view))
        AccountSteps.solveCaptcha(send)
        val input = Host.followTo(InputVerifyCodeActivity::class.java)
        val newer = AccountSteps.smsCode("13900002102")!!
        AccountSteps.agreeToTerms(input)
        AccountSteps.typeSmsCode(input, if (newer == "0000") "1111" else "0000")
        Host.waitUntil("the refusal") { AccountSteps.lastToast() == "验证码错误" }
        if (older != newer) {
            AccountSteps.typeSmsCode(input, older)
            Host.waitUntil("the refusal") { AccountSteps.lastToast() == "验证码已过期，请重新获取" }
        }
        AccountSteps.typeSmsCode(input, newer)
        val pwd = Host.followTo(InputPwdActivity::class.java)
        Host.type(AccountSteps.editTextIn(pwd.findViewById(R.id.input_eye_view)), "abc12")
        Host.tap(pwd.findViewById(R.id.input_login_btn_view))
        assertEquals("请输入6-20位密码", AccountSteps.lastToast())
        assertFalse(pwd.isFinishing)
    }
}
