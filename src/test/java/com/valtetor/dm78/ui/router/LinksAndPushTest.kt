package com.valtetor.dm78.ui.router

import android.content.Intent
import android.content.pm.PackageManager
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

// J44: links (RouterActivity with each route RouterUtils knows) and push notifications opened through both JPush
// receivers.
@RunWith(AppProcessRunner::class)
class LinksAndPushTest {

    @Before
    fun standIn() {
        StandIn.start()
        if (main == null) main = AccountSteps.openMainScreen()
        Host.started()
    }

    private fun started(): List<String> = Host.started().map { it.component!!.className }

    /** A dm78 link opened from another app: the system resolves its VIEW intent through the manifest and opens it. */
    private fun open(link: String): RouterActivity {
        val app = RuntimeEnvironment.getApplication()
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
        return Host.launch(view.setClassName(target.packageName, target.name)) as RouterActivity
    }

    @Test
    fun aDm78LinkOpensItsScreen() {
        assertTrue(open("dm78://ct/6001").isFinishing)
        val product = Host.started().single()
        assertEquals(CtDetailWebActivity::class.java.name, product.component!!.className)
        assertEquals(6001, product.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))

        // A route nobody knows: the start screen.
        open("dm78://unknown/1")
        assertEquals(listOf(AdverActivity::class.java.name), started())

        // A mini-program link with no WeChat: WeChat's message.
        open("dm78://miniApp/pages/sign/index")
        assertEquals(emptyList<String>(), started())
        assertEquals("未安装微信客户端", Host.lastToast())
    }

    /** What the opened notification started: the router's intent, and the others. */
    private fun opened(): Pair<Intent, List<Intent>> = Host.started()
        .partition { it.component!!.className == RouterActivity::class.java.name }.let { (router, others) -> router.single() to others }

    /**
     * An opened notification reaches both receivers: DmOwnJpushReceiver opens RouterActivity with the extras' uri,
     * which routes it; DmJPushReceiver routes the uri itself. Extras without a uri: the first gives the router an
     * empty link (the start screen), the second does nothing; an empty uri: the second opens the main screen; extras
     * that aren't JSON: the router gets no link and stays.
     */
    @Test
    fun anOpenedPushNotificationLeadsWhereItsExtrasSay() {
        MessageSteps.openPushNotification("新回复", "{\"uri\":\"dm78://post/2002\"}")
        val (router, post) = opened()
        assertEquals("dm78://post/2002", router.dataString)
        assertEquals(PostDetailWebActivity2::class.java.name, post.single().component!!.className)
        assertEquals(2002, post.single().getIntExtra(Constants.JUMP_POST_DETAIL_TID, 0))

        MessageSteps.openPushNotification("活动", "{\"uri\":\"http://www.site.example/act.html\"}")
        val (webRouter, web) = opened()
        assertEquals(listOf(CommonWebActivity::class.java.name), web.map { it.component!!.className })
        Host.launch(webRouter)
        val page = Host.started().single()
        assertEquals(CommonWebActivity::class.java.name, page.component!!.className)
        assertEquals("http://www.site.example/act.html", page.getStringExtra("common_web_url"))

        MessageSteps.openPushNotification("通知", "{}")
        val (empty, none) = opened()
        assertEquals(emptyList<Intent>(), none)
        Host.launch(empty)
        assertEquals(listOf(AdverActivity::class.java.name), started())

        MessageSteps.openPushNotification("通知", "{\"uri\":\"\"}")
        assertEquals(listOf(MainV2Activity::class.java.name), opened().second.map { it.component!!.className })

        MessageSteps.openPushNotification("通知", "")
        assertFalse(Host.launch(opened().first).isFinishing)
        assertEquals(emptyList<String>(), started())
    }

    companion object {
        private var main: MainV2Activity? = null
    }
}
