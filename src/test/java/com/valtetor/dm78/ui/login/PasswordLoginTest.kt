package com.valtetor.dm78.ui.login

import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import org.junit.Assert.assertEquals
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
        assertEquals("登录成功", AccountSteps.lastToast())
        Host.tapText(main, "我的")
        Host.waitUntil("the user on the Mine tab") { "模玩老张" in Host.texts(main) }
    }
}
