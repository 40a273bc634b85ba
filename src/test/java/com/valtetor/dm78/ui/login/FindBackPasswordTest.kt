/*
 * Runs the forgot-password flow from the phone password login page. The phone typed in the login
 * form carries over to the send-code screen titled 找回密码, which is followed by the SMS code and a
 * new password. Success closes the password, login and login home screens with the user logged in.
 * After a logout, the old password is refused while the new one logs in and the Mine tab shows the
 * user. A second test checks an empty phone and an unregistered one.
 */
package com.valtetor.dm78.ui.login

import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.login.phone.input.PhoneLoginInputFragment
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MineSteps
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.login.view.activity.SendVerifyCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J22: "forgot password" on the phone login page: picture captcha, SMS code, a new password; the user is logged in,
// the new password logs in and the old one no longer does.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FindBackPasswordTest {

    @Before
    fun standIn() = StandIn.start()

    @Test
    fun findBackThePasswordThenOnlyTheNewOneLogsIn() {
        val main = AccountSteps.openMainScreen()
        val home = AccountSteps.openLoginFromMineTab(main)
        val login = AccountSteps.openPasswordLogin(home)
        // The phone field belongs to the single PhoneLoginInputFragment in the login screen.
        val phonePage = login.supportFragmentManager.fragments.filterIsInstance<PhoneLoginInputFragment>().single()
        Host.type(AccountSteps.editTextIn(phonePage.requireView().findViewById(R.id.input_clear_view)), "13900001102")
        Host.tapText(login, "忘记密码？")
        val send = Host.followTo(SendVerifyCodeActivity::class.java)
        assertEquals("找回密码", send.findViewById<TextView>(R.id.tv_title_msg).text.toString())
        // The number typed in the login form is copied into the send-code screen.
        assertEquals("13900001102", send.findViewById<TextView>(R.id.et_phone_number).text.toString())
        AccountSteps.sendAndTypeTheCode(send)
        // typeThePassword finds the set-password screen after the code step and returns it.
        val pwd = AccountSteps.typeThePassword("gacha2026")
        assertEquals("设置新密码", pwd.findViewById<TextView>(R.id.tv_title_msg).text.toString())
        // All three screens must close, which is the sign the user has been logged in.
        Host.waitUntil("the login screens to close") { pwd.isFinishing && login.isFinishing && home.isFinishing }
        assertEquals("密码修改成功", Host.lastToast())

        val again = AccountSteps.logOut(main)
        val login2 = AccountSteps.openPasswordLogin(AccountSteps.openLoginFromMineTab(again))
        // The old password is tried first and must be refused before the new one is submitted on
        // the same screen.
        AccountSteps.submitPasswordLogin(login2, "13900001102", "gacha123")
        Host.waitUntil("the refusal") { Host.lastToast() == "密码错误" }
        AccountSteps.submitPasswordLogin(login2, "13900001102", "gacha2026")
        Host.waitUntil("the login") { login2.isFinishing }
        MineSteps.openMineTab(again)
        // 扭蛋达人 appearing on the Mine tab shows that this account, not another one, is logged in.
        Host.waitFor(again, "扭蛋达人")
    }

    /** No phone typed, then a phone that no account has: the SMS comes, but no password is set for it. */
    @Test
    fun findBackRefusals() {
        val login = AccountSteps.openPasswordLogin(AccountSteps.openLoginFromMineTab(AccountSteps.openMainScreen()))
        Host.tapText(login, "忘记密码？")
        val send = Host.followTo(SendVerifyCodeActivity::class.java)
        // With no phone typed, the app refuses the tap at once, so no wait is needed.
        Host.tap(send.findViewById(R.id.input_login_btn_view))
        assertEquals("请输入有效的手机号", Host.lastToast())
        Host.type(send.findViewById(R.id.et_phone_number), "13911110000")
        // An unregistered phone still passes the SMS step; the refusal only comes when the
        // password is set.
        AccountSteps.sendAndTypeTheCode(send)
        val pwd = AccountSteps.typeThePassword("whatever1")
        Host.waitUntil("the refusal") { Host.lastToast() == "该手机号未注册" }
        // After the refusal, the set-password screen stays open.
        assertFalse(pwd.isFinishing)
    }
}
