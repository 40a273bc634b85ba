/*
 * Covers two phone flows, each test in its own process. In the first, publishing while logged out
 * leads to the login home. After logging in as a user without a phone, publishing only toasts and
 * starts the bind screen, which the test launches from the captured intent, binds with an SMS
 * code, and then publishes. In the second, the phone row in account security shows the bound
 * number, and changing it through the send-code screen updates that row while account security
 * stays open.
 */
package com.valtetor.dm78.ui.login

import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.login.view.activity.LoginRegisterHomeActivity
import com.valtetor.dm78.ui.login.view.activity.PhoneNumBindedActivity
import com.valtetor.dm78.ui.login.view.activity.SendVerifyCodeActivity
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.publish.view.activity.PublishActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J23: bind a phone before publishing (a user without one), and change the phone from account security.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BindPhoneTest {

    @Before
    fun standIn() = StandIn.start()

    /**
     * Both taps run on every call, so 发布 is reached from the 社区 tab whatever tab was shown before.
     */
    private fun tapPublish(main: MainV2Activity) {
        Host.tapText(main, "社区")
        Host.tapText(main, "发布")
    }

    @Test
    fun publishingAsksToLogInAndBindAPhoneFirstThenOpens() {
        val main = AccountSteps.openMainScreen()
        // Logged out, publishing opens the login home first.
        tapPublish(main)
        // The login home opened by the publish tap is used, logging in with a user name rather
        // than a phone.
        AccountSteps.logIn(Host.followTo(LoginRegisterHomeActivity::class.java), "纸模新人", "paper123")
        tapPublish(main)
        assertEquals("请先绑定手机号", Host.lastToast())
        // Only the bind screen opens: the publish page waits until a phone is bound.
        val opened = Host.started()
        // Exactly one screen may start, and it must be the send-code screen. That shows the
        // publish page was not started alongside it.
        assertEquals(listOf(SendVerifyCodeActivity::class.java.name), opened.map { it.component?.className })
        // started() only records intents, so the bind screen is created here from the recorded
        // one.
        val send = Host.launch(opened.single()) as SendVerifyCodeActivity
        // The same send-code screen serves binding, changing and finding a password, and the title
        // tells which mode it is in.
        assertEquals("绑定手机号", send.findViewById<TextView>(R.id.tv_title_msg).text.toString())
        Host.type(send.findViewById(R.id.et_phone_number), "13900001101")
        val input = AccountSteps.sendAndTypeTheCode(send)
        // Both the code input screen returned by sendAndTypeTheCode and the send screen must
        // close.
        Host.waitUntil("the bind screens to close") { input.isFinishing && send.isFinishing }
        assertEquals("手机号绑定成功", Host.lastToast())
        tapPublish(main)
        // Now that a phone is bound, the first screen started is the publish page.
        assertEquals(PublishActivity2::class.java.name, Host.started().first().component?.className)
    }

    @Test
    fun changeThePhoneFromAccountSecurity() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13900001104", "paint123")
        val security = AccountSteps.openAccountSecurity(main)
        Host.tapText(security, "手机号")
        val binded = Host.followTo(PhoneNumBindedActivity::class.java)
        // The bound-number screen shows the phone that was used to log in.
        assertEquals("当前绑定的手机号：13900001104", binded.findViewById<TextView>(R.id.tv_phone_num_binded).text.toString())
        Host.tap(binded.findViewById(R.id.btn_alter_phone_num))
        val send = Host.followTo(SendVerifyCodeActivity::class.java)
        assertEquals("更换手机号", send.findViewById<TextView>(R.id.tv_title_msg).text.toString())

        // The new number must differ from the current one, which it does by one digit.
        Host.type(send.findViewById(R.id.et_phone_number), "13900011104")
        val input = AccountSteps.sendAndTypeTheCode(send)
        Host.waitUntil("the change screens to close") { input.isFinishing && send.isFinishing }
        assertEquals("手机号更换成功", Host.lastToast())
        // Account security stays open under the closed change screens, so its phone row can be
        // opened again.
        assertFalse(security.isFinishing)
        Host.tapText(security, "手机号")
        val now = Host.followTo(PhoneNumBindedActivity::class.java)
        assertEquals("当前绑定的手机号：13900011104", now.findViewById<TextView>(R.id.tv_phone_num_binded).text.toString())
    }
}
