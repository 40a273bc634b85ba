package com.valtetor.dm78.ui.info.view.activity

import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import com.google.gson.JsonObject
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.CatalogueSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.ProductPage
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.community.view.activity.ReportActivity
import com.valtetor.dm78.ui.gallary.ImageGalleryActivity
import com.valtetor.dm78.ui.login.view.activity.LoginRegisterHomeActivity
import com.valtetor.dm78.ui.mine.detail.view.UserCenterActivity
import com.valtetor.dm78.ui.search.view.activity.ActivitySearchDetail2
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.widgets.GoScoreDialogFragment
import com.valtetor.dm78.widgets.ReplyEmojiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J10: a product's page (the bundled index.html over the dm-js bridge), opened from the Info tab's hot list; the
// page's part is played by ProductPage (Robolectric runs no page script).
@RunWith(AppProcessRunner::class)
@ProcessPerTest
class CtDetailWebActivityTest {

    @Before
    fun standIn() = StandIn.start()

    private fun productPage(main: android.app.Activity = CatalogueSteps.infoTab()): CtDetailWebActivity {
        Host.tapText(main, "资料")
        CatalogueSteps.waitForText(main, "MGEX 强袭自由高达")
        Host.tapText(main, "MGEX 强袭自由高达")
        return Host.followTo(CtDetailWebActivity::class.java)
    }

    private fun authors(data: JsonObject) = data.getAsJsonArray("comments").map { it.asJsonObject.get("author").asString }

    /** Types the reply and sends it with the send key at the end of the reply box's emoji panel. */
    private fun sendReply(product: CtDetailWebActivity, text: String) {
        Host.type(product.findViewById<ReplyEmojiView>(R.id.reply_emoji_view).inputEditText, text)
        fun grids() = Host.windows(product).flatMap { CatalogueSteps.shownViews(it, R.id.gridview) }
        // The emoji button switches the panel between the keyboard and the emojis, whose last key sends.
        repeat(2) { if (grids().isEmpty()) Host.tap(product.findViewById(R.id.con_select_emoji)) }
        val grid = grids().first() as ViewGroup
        CatalogueSteps.fingerTap(product, grid.getChildAt(grid.childCount - 1))
    }

    private fun <T : android.app.Activity> opens(type: Class<T>): T = Host.followTo(type, 3_000)

    /**
     * The page gets the open host, the product's id and (logged out) no login from the app, and shows the product
     * with its score and comments from the stand-in; its commands open the app's screens; its share data feeds
     * the share button.
     */
    @Test
    fun pageShowsTheProductAndItsCommandsOpenTheAppsScreens() {
        val product = productPage()
        val page = ProductPage(product)
        assertEquals("file:///android_asset/index.html", page.loaded)
        val data = page.load()!!
        assertEquals("MGEX 强袭自由高达", data.get("name").asString)
        assertEquals("9.0", data.get("score").asString)
        assertEquals(0, data.get("myScore").asInt)
        assertEquals(listOf("模玩老张", "机甲工坊"), authors(data))

        val url = "https://open.app.example/ct/detail?id=6003"
        page.send("shareContent", "title" to data.get("name").asString, "description" to data.get("des").asString,
            "coverURL" to data.get("cover").asString, "webURL" to url)
        Host.tap(product.findViewById(R.id.con_share))
        assertTrue(Host.texts(product).containsAll(listOf("微信", "朋友圈", "QQ好友", "新浪微博", "复制链接")))
        Host.tapText(product, "复制链接")
        assertEquals(url, (product.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)

        page.send("openPhotoBrowser", "urls" to data.get("cover").asString + ",http://img-cdn.example/ct/6003b_300x300.png", "index" to 1)
        val gallery = opens(ImageGalleryActivity::class.java).intent
        assertEquals(2, gallery.getStringArrayListExtra("imgUrl")!!.size)
        assertEquals(1, gallery.getIntExtra("position", 0))
        page.send("openBaseNativePage", "type" to "uid", "id" to 1003)
        assertEquals(1003, opens(UserCenterActivity::class.java).intent.getIntExtra(Constants.JUMP_UID, 0))
        page.send("report", "id" to 6601, "type" to "comment")
        opens(ReportActivity::class.java)
        page.send("openSearchPage", "type" to "item", "keyword" to "强袭")
        assertEquals("强袭", opens(ActivitySearchDetail2::class.java).intent.getStringExtra(Constants.JUMP_SEARCH_KEY_WORD))
        page.send("openCtDetailPage", "id" to 6102)
        assertEquals(6102, opens(CtDetailWebActivity::class.java).intent.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))
    }

    /**
     * Logged out, the page's score button opens the stars; committing them is refused by the stand-in (401), which
     * logs out and opens the login home as RequestHelper does; the comment button opens the login home at once (the
     * app's own check). Nothing is stored.
     */
    @Test
    fun ratingOrCommentingLoggedOutLeadsToLogin() {
        val product = productPage()
        val page = ProductPage(product)
        page.send("openAddScorePage", "cid" to 6003, "score" to 0)
        val stars = product.supportFragmentManager.fragments.filterIsInstance<GoScoreDialogFragment>().single()
            .requireDialog().findViewById<ViewGroup>(R.id.go_score_star_view)
        Host.tap(stars.getChildAt(3))
        Host.tapText(product, "提交")
        opens(LoginRegisterHomeActivity::class.java)
        page.send("openAddCTCommentPage", "cid" to 6003, "pid" to 0, "score" to 0)
        opens(LoginRegisterHomeActivity::class.java)
        val data = page.load()!!
        assertEquals(2, data.get("sumUser").asInt)
        assertEquals(2, data.getAsJsonArray("comments").size())
    }

    /**
     * Logged in, the stars chosen are stored (the stand-in's answer goes back to the page, which reloads and shows
     * the user's score and the new average); committing without a star gives the stand-in's message; a comment
     * typed in the reply box (an empty one gets the app's own message) is stored and shows first in the page's next
     * read. Passes once login works (tried on this branch merged with the login work, i25).
     */
    @Test
    fun ratingAndCommentingAreStoredAndShowInTheNextRead() {
        val main = CatalogueSteps.mainScreen()
        AccountSteps.logIn(main, "13800000002", "figure456")
        val product = productPage(main)
        val page = ProductPage(product)
        assertEquals(2, page.load()!!.get("sumUser").asInt)

        page.send("openAddScorePage", "cid" to 6003, "score" to 0)
        val dialog = product.supportFragmentManager.fragments.filterIsInstance<GoScoreDialogFragment>().single()
        Host.tap(dialog.requireDialog().findViewById<ViewGroup>(R.id.go_score_star_view).getChildAt(3))
        Host.tapText(product, "提交")
        Host.waitUntil("the score's answer to the page") { page.lastAnswer?.get("data")?.asJsonObject?.has("myScore") == true }
        assertEquals("评分成功", CatalogueSteps.lastToast())
        val answer = page.lastAnswer!!.getAsJsonObject("data")
        assertEquals(listOf(3, 9, 8), listOf("sumUser", "average", "myScore").map { answer.get(it).asInt })
        val scored = page.load()!!
        assertEquals(8, scored.get("myScore").asInt)
        assertEquals("8.7", scored.get("score").asString)

        page.send("openAddScorePage", "cid" to 6003, "score" to 0)
        Host.tapText(product, "提交")
        Host.waitUntil("the refusal") { CatalogueSteps.lastToast() == "请先选择评分" }

        page.send("openAddCTCommentPage", "cid" to 6003, "pid" to 6601, "score" to 8)
        sendReply(product, "")
        assertEquals("请输入内容", CatalogueSteps.lastToast())
        page.send("openAddCTCommentPage", "cid" to 6003, "pid" to 6601, "score" to 8)
        sendReply(product, "收到了，确实很帅")
        Host.waitUntil("the comment's answer to the page") { page.lastAnswer?.get("data")?.asJsonObject?.get("code")?.asInt == 200 }
        assertEquals("点评成功", CatalogueSteps.lastToast())
        val comment = page.load()!!.getAsJsonArray("comments")[0].asJsonObject
        assertEquals(listOf("手办少女", "收到了，确实很帅", "6601"), listOf("author", "content", "pid").map { comment.get(it).asString })
    }
}
