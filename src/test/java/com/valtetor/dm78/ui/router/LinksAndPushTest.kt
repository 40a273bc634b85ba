package com.valtetor.dm78.ui.router

import android.content.Intent
import android.net.Uri
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MessageSteps
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.common.activity.CommonWebActivity
import com.valtetor.dm78.ui.common.activity.RouterActivity
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import com.valtetor.dm78.ui.splash.view.activity.AdverActivity
import com.valtetor.dm78.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

// J44: deep links (RouterActivity with each route RouterUtils knows) and push notifications opened through both
// JPush receivers.
@RunWith(AppProcessRunner::class)
class LinksAndPushTest {

    @Before
    fun standIn() {
        StandIn.start()
        if (main == null) main = AccountSteps.openMainScreen()
        MessageSteps.startedActivities()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** RouterActivity opened as the app opens it (DIntent.showRouterActivity) with the link, or with no link. */
    private fun route(link: String?): RouterActivity {
        val intent = Intent(app, RouterActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        if (link != null) intent.data = Uri.parse(link)
        return Host.launch(intent) as RouterActivity
    }

    private fun started(): List<String> = MessageSteps.startedActivities().map { it.component!!.className }

    @Test
    fun eachRouteOpensItsScreen() {
        // A dm78 link from outside the app opens RouterActivity (the manifest's filter).
        val resolved = app.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse("dm78://post/2001"))
            .addCategory(Intent.CATEGORY_BROWSABLE), 0)
        assertEquals(RouterActivity::class.java.name, resolved!!.activityInfo.name)

        assertTrue(route("dm78://ct/6001").isFinishing)
        val product = MessageSteps.startedActivities().single()
        assertEquals(CtDetailWebActivity::class.java.name, product.component!!.className)
        assertEquals(6001, product.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))

        route("dm78://post/2001")
        val post = MessageSteps.startedActivities().single()
        assertEquals(PostDetailWebActivity2::class.java.name, post.component!!.className)
        assertEquals(2001, post.getIntExtra(Constants.JUMP_POST_DETAIL_TID, 0))

        route("http://www.site.example/news/1.html")
        val web = MessageSteps.startedActivities().single()
        assertEquals(CommonWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://www.site.example/news/1.html", web.getStringExtra("common_web_url"))

        // An empty link and a route nobody knows: the start screen.
        route("")
        assertEquals(listOf(AdverActivity::class.java.name), started())
        route("dm78://unknown/1")
        assertEquals(listOf(AdverActivity::class.java.name), started())

        // No link at all: nothing is opened, and the router stays.
        assertFalse(route(null).isFinishing)
        assertEquals(emptyList<String>(), started())

        // A mini-program link with no WeChat: WeChat's message.
        route("dm78://miniApp/pages/sign/index")
        assertEquals(emptyList<String>(), started())
        assertEquals("未安装微信客户端", AccountSteps.lastToast())
    }

    /**
     * An opened notification reaches both receivers: DmOwnJpushReceiver opens RouterActivity with the extras' uri,
     * which routes it; DmJPushReceiver routes the uri itself. A notification without a uri: the first gives the router
     * an empty link (the start screen), the second does nothing; an empty uri: the main screen.
     */
    @Test
    fun anOpenedPushNotificationLeadsWhereItsExtrasSay() {
        MessageSteps.openPushNotification("新回复", "{\"uri\":\"dm78://post/2002\"}")
        val opened = MessageSteps.startedActivities()
        assertEquals(setOf(RouterActivity::class.java.name, PostDetailWebActivity2::class.java.name),
            opened.map { it.component!!.className }.toSet())
        assertEquals(2002, opened.single { it.component!!.className != RouterActivity::class.java.name }
            .getIntExtra(Constants.JUMP_POST_DETAIL_TID, 0))
        val router = opened.single { it.component!!.className == RouterActivity::class.java.name }
        assertEquals("dm78://post/2002", router.dataString)
        Host.launch(router)
        val routed = MessageSteps.startedActivities().single()
        assertEquals(PostDetailWebActivity2::class.java.name, routed.component!!.className)
        assertEquals(2002, routed.getIntExtra(Constants.JUMP_POST_DETAIL_TID, 0))

        MessageSteps.openPushNotification("活动", "{\"uri\":\"http://www.site.example/act.html\"}")
        val web = MessageSteps.startedActivities()
        assertEquals(setOf(RouterActivity::class.java.name, CommonWebActivity::class.java.name), web.map { it.component!!.className }.toSet())
        assertEquals("http://www.site.example/act.html", web.single { it.component!!.className == CommonWebActivity::class.java.name }
            .getStringExtra("common_web_url"))

        MessageSteps.openPushNotification("通知", "{}")
        val none = MessageSteps.startedActivities().single()
        assertEquals(RouterActivity::class.java.name, none.component!!.className)
        Host.launch(none)
        assertEquals(listOf(AdverActivity::class.java.name), started())

        MessageSteps.openPushNotification("通知", "{\"uri\":\"\"}")
        assertEquals(setOf(RouterActivity::class.java.name, MainV2Activity::class.java.name), started().toSet())
    }

    companion object {
        private var main: MainV2Activity? = null
    }
}
