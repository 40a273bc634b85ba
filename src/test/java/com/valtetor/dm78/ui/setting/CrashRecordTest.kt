package com.valtetor.dm78.ui.setting

import android.content.Intent
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.PopupWindow
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MessageSteps
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.mine.setting.about.view.CrashInfoActivity
import com.valtetor.dm78.ui.mine.setting.about.view.DeviceInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J45: the crash record pop-up and its page. The code shows them while Constants.isShowCrashRecordPopWindow is on;
// the device info page (the one the older settings page opens) turns it on and off.
@RunWith(AppProcessRunner::class)
class CrashRecordTest {

    @Before
    fun standIn() = StandIn.start()

    /** The crash record pop-up's window (its buttons' texts), or null while none shows. */
    private fun popup(): View? = WindowManagerGlobal.getInstance().windowViews
        .lastOrNull { it.isShown && it.javaClass.name == PopupWindow::class.java.name + "\$PopupDecorView" }

    /** Taps the pop-up's button of this text. */
    private fun tapOn(popup: View, text: String) {
        fun find(view: View): View? = when {
            view is android.widget.TextView && view.text.toString() == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var button = find(popup)!!
        while (!button.isClickable) button = button.parent as View
        Host.tap(button)
    }

    @Test
    fun thePopupShowsWhileTheFlagIsOnAndOpensTheRecord() {
        val main = AccountSteps.openMainScreen()
        assertEquals(null, popup())

        val info = Host.launch(Intent(main, DeviceInfoActivity::class.java))
        Host.idle()
        val switch = info.findViewById<android.widget.Button>(R.id.btn_test_crash)
        assertEquals("崩溃日志收集(关)", switch.text.toString())
        Host.tap(switch)
        assertEquals("崩溃日志收集已开启", AccountSteps.lastToast())
        assertEquals(listOf("开始记录", "停止记录", "查看日志", "删除日志", "关闭"), MessageSteps.texts(popup()!!))

        // The screens opened while it is on show it too.
        Host.tapText(main, "我的")
        val login = Host.followAll()!!
        val overLogin = popup()!!
        assertTrue(MessageSteps.texts(overLogin).contains("查看日志"))
        tapOn(overLogin, "开始记录")
        assertEquals("开始记录日志", AccountSteps.lastToast())
        tapOn(overLogin, "开始记录")
        assertEquals("已经开始记录日志了", AccountSteps.lastToast())
        tapOn(overLogin, "查看日志")
        val record = Host.followTo(CrashInfoActivity::class.java)
        // No crash was recorded (a crash would end this JVM: the recorder hands it on to Bugly's handler).
        assertEquals("崩溃日志", record.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        Host.back(record)
        tapOn(overLogin, "停止记录")
        assertEquals("停止记录日志", AccountSteps.lastToast())
        tapOn(overLogin, "删除日志")
        assertEquals("日志删除成功", AccountSteps.lastToast())
        tapOn(overLogin, "关闭")
        assertTrue(!overLogin.isShown)

        Host.back(login)
        Host.tap(switch)
        assertEquals("崩溃日志收集已关闭", AccountSteps.lastToast())
        assertEquals("崩溃日志收集(关)", switch.text.toString())
        assertEquals(null, popup())
    }
}
