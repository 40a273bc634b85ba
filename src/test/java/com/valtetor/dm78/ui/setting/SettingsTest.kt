package com.valtetor.dm78.ui.setting

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.common.activity.CommonWebActivity
import com.valtetor.dm78.ui.common.activity.PrivacyPolicyActivity
import com.valtetor.dm78.ui.mine.setting.currency.view.CurrencySettingActivity
import com.valtetor.dm78.widgets.SettingContainerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// J40: settings (Mine tab → 设置): night mode on and off over the open screens, clear the cache, the agreement and
// privacy pages, the version and its long press, log out; join the QQ group with and without QQ.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
class SettingsTest {

    @Before
    fun standIn() = StandIn.start()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun colour(view: View) = (view.background as ColorDrawable).color

    /** The settings row that shows this text. */
    private fun row(settings: Activity, text: String): View {
        var row = Host.viewWithText(settings, text)
        while (row.parent !is SettingContainerView) row = row.parent as View
        return row
    }

    private fun rowColour(settings: Activity, text: String) = colour(row(settings, text))

    private fun glideFiles() = app.cacheDir.resolve("image_manager_disk_cache").listFiles().orEmpty().filter { it.name != "journal" }

    @Test
    fun nightModeClearCacheAgreementPrivacyVersionAndLogOut() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000002", "figure456")
        val settings = AccountSteps.openSettings(main)
        assertEquals(listOf("设置", "账号与安全", "通用", "清除缓存", "用户协议", "隐私政策", "加入我们", "当前版本", "1.0", "退出登录"),
            Host.texts(settings))
        val day = rowColour(settings, "清除缓存")
        val mineItems = main.findViewById<View>(R.id.tab_mine_item_container_view)
        val mineDay = colour(mineItems)

        // Night mode: the skin goes to the open screens (the settings rows, the Mine tab), and back.
        Host.tapText(settings, "通用")
        val general = Host.followTo(CurrencySettingActivity::class.java)
        val switch = general.findViewById<android.widget.CompoundButton>(R.id.sb_switch_night_mode)
        assertFalse(switch.isChecked)
        Host.tap(switch)
        assertEquals(app.getColor(R.color.nav_bg_night), rowColour(settings, "清除缓存"))
        assertEquals(app.getColor(R.color.content_bg_night), colour(mineItems))
        Host.tap(switch)
        assertEquals(day, rowColour(settings, "清除缓存"))
        assertEquals(mineDay, colour(mineItems))
        Host.back(general)

        // Clear the cache: Glide's pictures of the pages seen so far are gone.
        assertTrue(glideFiles().isNotEmpty())
        Host.tapText(settings, "清除缓存")
        Host.waitUntil("the cache cleared") { Host.lastToast() == "缓存已清除" }
        assertEquals(emptyList<Any>(), glideFiles())

        Host.tapText(settings, "用户协议")
        val agreement = Host.followTo(CommonWebActivity::class.java)
        assertEquals("http://agreement.example/protocol.html", shadowOf(agreement.findViewById<WebView>(R.id.wb_view)).lastLoadedUrl)
        assertTrue(Host.texts(agreement).contains("《用户协议》"))
        Host.back(agreement)
        Host.tapText(settings, "隐私政策")
        val privacy = Host.followTo(PrivacyPolicyActivity::class.java)
        assertEquals("http://agreement.example/privacy.html", shadowOf(privacy.findViewById<WebView>(R.id.wb_view)).lastLoadedUrl)
        Host.back(privacy)

        // The version's long press opens the test pages only when dev tools are on, which this build's are not.
        assertFalse(row(settings, "当前版本").performLongClick())
        Host.idle()
        assertEquals(emptyList<Any>(), Host.started())

        // Log out: the token and the user are gone, and the Mine tab is a logged-out one (it opens the login home).
        val fresh = AccountSteps.logOut(main)
        val prefs = app.getSharedPreferences("app_share", Context.MODE_PRIVATE)
        assertEquals("", prefs.getString("TOKEN", ""))
        assertEquals(null, prefs.getString("tag_user_info", null))
        AccountSteps.openLoginFromMineTab(fresh)
    }

    /** 加入我们: with no QQ the code's message; with QQ, QQ opens the group's join page. */
    @Test
    fun joinTheQqGroupWithAndWithoutQq() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000002", "figure456")
        val settings = AccountSteps.openSettings(main)
        shadowOf(app).checkActivities(true)
        Host.tapText(settings, "加入我们")
        assertEquals("未安装手机QQ或安装的版本不支持", Host.lastToast())

        val qq = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(qq)
        shadowOf(app.packageManager).addIntentFilterForActivity(qq, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("mqqopensdkapi")
        })
        Host.tapText(settings, "加入我们")
        val join = Host.started().single()
        assertEquals("mqqopensdkapi", join.data!!.scheme)
        assertTrue(join.dataString!!.endsWith("k%3D" + app.getString(R.string.join_us_qq_group_key)))
    }
}
