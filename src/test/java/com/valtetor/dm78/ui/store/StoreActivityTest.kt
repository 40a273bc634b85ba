package com.valtetor.dm78.ui.store

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.store.view.activity.StoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// J36: the in-app store: the page it loads, the page's getUserInfo answered with the store's user for the login, and
// the page's Alipay links handed to the Alipay app (or, without it, the offer to install it).
@RunWith(AppProcessRunner::class)
class StoreActivityTest {

    @Before
    fun standIn() = StandIn.start()

    private val app get() = RuntimeEnvironment.getApplication()

    /** The phone has an app (package) whose activity opens VIEW links of the scheme. */
    private fun installApp(pkg: String, scheme: String) {
        val activity = ComponentName(pkg, "$pkg.Main")
        val packages = shadowOf(app.packageManager)
        packages.addActivityIfNotPresent(activity)
        packages.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
        })
    }

    /** The page asks the app for the user (the page loads this URL); the app's answer to the page. */
    private fun getUserInfo(web: WebView, url: String): JsonObject {
        val before = shadowOf(web).lastEvaluatedJavascript
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
        Host.waitUntil("the answer to the page") { shadowOf(web).lastEvaluatedJavascript != before }
        val script = shadowOf(web).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("javascript:DMSDK.handleRequest(") && script.endsWith(");"))
        return JsonParser().parse(script.removePrefix("javascript:DMSDK.handleRequest(").removeSuffix(");")).asJsonObject
    }

    /** The VIEW link that the app handed to another app last. */
    private fun lastLinkHandedOn(): Uri? = Host.started().lastOrNull { it.action == Intent.ACTION_VIEW }?.data

    @Test
    fun theStorePageGetsTheStoreUserAndPaysThroughAlipay() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000001", "zhang123")
        Host.tapText(main, "商城")
        val store = Host.followTo(StoreActivity::class.java)
        val web = store.findViewById<WebView>(R.id.wb_view)
        assertEquals("https://gacha-v3.shop.example/", shadowOf(web).lastLoadedUrl)

        val ask = "dm-js://getUserInfo?app_id=example_APP"
        val answer = getUserInfo(web, ask)
        assertEquals(ask, answer.get("url").asString)
        val user = answer.getAsJsonObject("data")
        assertEquals("模玩老张", user.get("nick_name").asString)
        assertEquals("http://img-cdn.example/avatar/1001_120x120.png", user.get("avatar").asString)
        assertEquals(64, user.get("sign").asString.length)
        // Without an app id the app asks for its own; the store knows the user by the same open id.
        val again = getUserInfo(web, "dm-js://getUserInfo?app_id=").getAsJsonObject("data")
        assertEquals(user.get("open_id"), again.get("open_id"))
        // So does a question with no app id at all; one with more after the id asks for that id.
        for (asked in listOf("dm-js://getUserInfo", "dm-js://getUserInfo?app_id=example_APP&from=app")) {
            assertEquals(asked, user.get("open_id"), getUserInfo(web, asked).getAsJsonObject("data")?.get("open_id"))
        }
        assertFalse(getUserInfo(web, "dm-js://getUserInfo?app_id=other_APP").has("data"))

        val pay = "alipays://platformapi/startapp?saId=10000007&qrcode=https%3A%2F%2Fqr.alipay.com%2Fbax0001"
        shadowOf(app).checkActivities(true)
        installApp("com.android.browser", "https")
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, pay))
        Host.idle()
        assertTrue(Host.texts(store).contains("未检测到支付宝客户端，请安装后重试。"))
        Host.tapText(store, "立即安装")
        assertEquals(Uri.parse("https://d.alipay.com"), lastLinkHandedOn())

        installApp("com.eg.android.AlipayGphone", "alipays")
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, pay))
        Host.idle()
        assertEquals(Uri.parse(pay), lastLinkHandedOn())
    }
}
