package com.valtetor.dm78.ui.login

import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MineSteps
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J20: log in with phone + password or user name + password from the Mine tab; the Mine tab then shows the user.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
class PasswordLoginTest {

    @Before
    fun standIn() = StandIn.start()

    @Test
    fun phoneAndPasswordLogInAndTheMineTabShowsTheUser() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000001", "zhang123")
        assertEquals("登录成功", Host.lastToast())
        MineSteps.openMineTab(main)
        Host.waitFor(main, "模玩老张")
    }

    @Test
    fun userNameAndPasswordLogInAndTheMineTabShowsTheUser() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "手办少女", "figure456")
        MineSteps.openMineTab(main)
        Host.waitFor(main, "手办少女")
        assertEquals(listOf("Lv1", "ID：1002"), Host.texts(main).filter { it == "Lv1" || it.startsWith("ID") })
    }

    /** An empty form, an unregistered phone and an unknown user name: the login screen stays. */
    @Test
    fun wrongInputGivesTheMessagesAndNoLogin() {
        val main = AccountSteps.openMainScreen()
        val login = AccountSteps.openPasswordLogin(AccountSteps.openLoginFromMineTab(main))
        Host.tap(login.findViewById(R.id.input_login_btn_view))
        assertEquals("请输入有效的手机号", Host.lastToast())
        AccountSteps.submitPasswordLogin(login, "13911112222", "zhang123")
        Host.waitUntil("the refusal") { Host.lastToast() == "该手机号未注册" }
        AccountSteps.submitPasswordLogin(login, "没有这个人", "zhang123")
        Host.waitUntil("the refusal") { Host.lastToast() == "用户名不存在" }
        assertFalse(login.isFinishing)
        // Still logged out: the Mine tab opens the login home again.
        AccountSteps.openLoginFromMineTab(main)
    }
}
