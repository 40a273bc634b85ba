/*
 * Takes a logged-in user through account security, reading the right-hand texts of the phone,
 * password and WeChat rows in screen order. It changes the password after a wrong old password and
 * then a too-short new one are refused. It unbinds WeChat through its confirm dialog, then binds
 * it again once one openid has been refused. Finally it opens the log-off page, logs out, and
 * checks that only the new password logs in.
 */
package com.valtetor.dm78.ui.login

import android.app.Activity
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.mine.setting.logoff.LogOffActivity
import com.valtetor.dm78.ui.mine.setting.security.view.AccountSecurityActivity2
import com.valtetor.dm78.ui.mine.setting.security.view.ChangePwdActivity
import com.valtetor.dm78.widgets.UnBindWeChatConfirmDlgFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J39: account security: the phone, the password (change it; a first one: WeChatLoginTest), WeChat (unbind, bind),
// the log-off page.
@RunWith(AppProcessRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountSecurityTest {

    @Before
    fun standIn() = StandIn.start()

    /** What the phone, password and WeChat rows show on the right. */
    private fun rows(security: Activity): List<String> =
        Host.texts(security).filter { it in listOf("已绑定", "未绑定", "修改密码", "设置密码", "解除绑定", "立即绑定") }

    /** The WeChat row opens the WeChat app, which agrees for the account openid; back on account security. */
    private fun bindWeChat(security: AccountSecurityActivity2, openid: String) {
        // Tapping the row only starts the WeChat login. The screen is then put in the background
        // before WeChat answers and brought back afterwards, as when the user switches apps and
        // returns.
        Host.tapText(security, "微信")
        val request = AccountSteps.weChatLoginRequest()
        Host.leave(security)
        AccountSteps.weChatAgrees(openid, request)
        Host.comeBack(security)
    }

    /**
     * The id names a wrapper view, and editTextIn finds the text field inside it.
     */
    private fun typePassword(screen: Activity, field: Int, password: String) =
        Host.type(AccountSteps.editTextIn(screen.findViewById(field)), password)

    @Test
    fun changeThePasswordUnbindAndBindWeChatAndSeeTheLogOffPage() {
        // WeChat is installed before the main screen opens, so it is already present when the
        // WeChat row is used.
        AccountSteps.installWeChat()
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13900001103", "build123")
        val security = AccountSteps.openAccountSecurity(main)
        // The account starts with a bound phone, an existing password and WeChat bound.
        assertEquals(listOf("已绑定", "修改密码", "解除绑定"), rows(security))

        Host.tapText(security, "密码")
        val change = Host.followTo(ChangePwdActivity::class.java)
        typePassword(change, R.id.input_old_pwd_view, "build124")
        typePassword(change, R.id.input_new_pwd_view, "build2026")
        Host.tap(change.findViewById(R.id.input_login_btn_view))
        // waitUntil is needed because the wrong old password is refused in a later answer, not at
        // the tap.
        Host.waitUntil("the refusal") { Host.lastToast() == "原密码错误" }
        typePassword(change, R.id.input_old_pwd_view, "build123")
        typePassword(change, R.id.input_new_pwd_view, "b2026")
        Host.tap(change.findViewById(R.id.input_login_btn_view))
        // Five characters is below the 6-20 range. The message is checked without waiting, since
        // it is already there when the tap returns.
        assertEquals("请输入6-20位密码", Host.lastToast())
        typePassword(change, R.id.input_new_pwd_view, "build2026")
        Host.tap(change.findViewById(R.id.input_login_btn_view))
        // The change page finishing is the sign that the change was accepted.
        Host.waitUntil("the change page to close") { change.isFinishing }
        assertEquals("密码修改成功", Host.lastToast())

        // With WeChat bound, the row opens the unbind confirm dialog instead of WeChat.
        Host.tapText(security, "微信")
        val dialog = security.supportFragmentManager.fragments.filterIsInstance<UnBindWeChatConfirmDlgFragment>().single()
        Host.tap(dialog.requireDialog().findViewById(R.id.tv_confirm))
        Host.waitUntil("WeChat unbound") { rows(security) == listOf("已绑定", "修改密码", "立即绑定") }
        assertEquals("微信解绑成功", Host.lastToast())

        // wx_7005 belongs to another account, so this bind is refused. wx_7003 is then accepted
        // and the row returns to 解除绑定.
        bindWeChat(security, "wx_7005")
        Host.waitUntil("the refusal") { Host.lastToast() == "该微信已绑定其他账号" }
        bindWeChat(security, "wx_7003")
        Host.waitUntil("WeChat bound") { rows(security) == listOf("已绑定", "修改密码", "解除绑定") }
        assertEquals("微信绑定成功", Host.lastToast())

        Host.tapText(security, "注销账号")
        val logOff = Host.followTo(LogOffActivity::class.java)
        assertTrue(Host.texts(logOff).any { it.startsWith("注销账号后") })

        // The stand-in now holds the new password: the old one no longer logs in.
        val again = AccountSteps.logOut(main)
        // logOut hands back the main screen, and a new login is started from its Mine tab.
        val login = AccountSteps.openPasswordLogin(AccountSteps.openLoginFromMineTab(again))
        AccountSteps.submitPasswordLogin(login, "13900001103", "build123")
        // The refusal of the old password has to come before the new password is tried on the same
        // login screen.
        Host.waitUntil("the refusal") { Host.lastToast() == "密码错误" }
        AccountSteps.submitPasswordLogin(login, "13900001103", "build2026")
        Host.waitUntil("the login") { login.isFinishing }
    }
}
