package com.valtetor.dm78.ui.info.view.activity

import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.CatalogueSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.PageScript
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

// J10: a product's page (the bundled index.html over the dm-js bridge, its script run by PageScript), opened from the
// Info tab's hot list.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
class CtDetailWebActivityTest {

    @Before
    fun standIn() = StandIn.start()

    private fun productPage(main: android.app.Activity = CatalogueSteps.infoTab()): CtDetailWebActivity {
        Host.tapText(main, "资料")
        Host.waitFor(main, "MGEX 强袭自由高达")
        Host.tapText(main, "MGEX 强袭自由高达")
        return Host.followTo(CtDetailWebActivity::class.java)
    }

    /** Types the reply and sends it with the send key at the end of the reply box's emoji panel. */
    private fun sendReply(product: CtDetailWebActivity, text: String) {
        Host.type(product.findViewById<ReplyEmojiView>(R.id.reply_emoji_view).inputEditText, text)
        fun grids() = Host.windows(product).flatMap { CatalogueSteps.shownViews(it, R.id.gridview) }
        // The emoji button switches the panel between the keyboard and the emojis, whose last key sends.
        repeat(2) { if (grids().isEmpty()) Host.tap(product.findViewById(R.id.con_select_emoji)) }
        val grid = grids().first() as ViewGroup
        Host.touch(grid.getChildAt(grid.childCount - 1))
    }

    private fun <T : android.app.Activity> opens(type: Class<T>): T = Host.followTo(type, 3_000)

    /**
     * The page gets the open host, the product's id and (logged out) no login from the app, and shows the product
     * with its score and comments from the stand-in; its share data (the data's share link) feeds the share button;
     * its picture, commenter, report and series open the app's screens.
     */
    @Test
    fun pageShowsTheProductAndItsControlsOpenTheAppsScreens() {
        val product = productPage()
        val page = PageScript(product)
        page.waitFor("MGEX 强袭自由高达", "评分 9.0", "模玩老张", "机甲工坊")

        Host.tap(product.findViewById(R.id.con_share))
        assertTrue(Host.texts(product).containsAll(listOf("微信", "朋友圈", "QQ好友", "新浪微博", "复制链接")))
        Host.tapText(product, "复制链接")
        assertEquals("https://www.share-site.example/ct/6003.html",
            (product.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)

        page.tapPicture(0)
        val gallery = opens(ImageGalleryActivity::class.java).intent
        assertEquals(listOf("http://img-cdn.example/ct/6003_300x300.png"), gallery.getStringArrayListExtra("imgUrl"))
        page.tap("机甲工坊")
        assertEquals(1003, opens(UserCenterActivity::class.java).intent.getIntExtra(Constants.JUMP_UID, 0))
        // A comment's report names the comment itself (机甲工坊's, 6601), as a product comment.
        page.tap("举报", row = "机甲工坊")
        val report = opens(ReportActivity::class.java).intent
        assertEquals(6601, report.getIntExtra("JUMP_REPORT_ID", 0))
        assertEquals("comment", report.getStringExtra("JUMP_PAGE_TYPE"))
        page.tap("MG 大师系列")
        val search = opens(ActivitySearchDetail2::class.java).intent
        assertEquals(listOf("MG 大师系列", "series"), listOf(Constants.JUMP_SEARCH_KEY_WORD, Constants.JUMP_SEARCH_TYPE).map { search.getStringExtra(it) })
    }

    /**
     * Logged out, the page's score button opens the stars; committing them is refused by the stand-in (401), which
     * logs out and opens the login home as RequestHelper does; the comment button opens the login home at once (the
     * app's own check).
     */
    @Test
    fun ratingOrCommentingLoggedOutLeadsToLogin() {
        val product = productPage()
        val page = PageScript(product)
        page.waitFor("打分")
        page.tap("打分")
        val stars = product.supportFragmentManager.fragments.filterIsInstance<GoScoreDialogFragment>().single()
            .requireDialog().findViewById<ViewGroup>(R.id.go_score_star_view)
        Host.tap(stars.getChildAt(3))
        Host.tapText(product, "提交")
        opens(LoginRegisterHomeActivity::class.java)
        page.tap("点评")
        opens(LoginRegisterHomeActivity::class.java)
    }

    /**
     * Logged in, committing without a star gives the stand-in's message; the stars chosen are stored (the stand-in's
     * answer goes back to the page, which reloads and shows the new average); a comment typed in the reply box (an
     * empty one gets the app's own message) is stored and shows first when the page reloads.
     */
    @Test
    fun ratingAndCommentingAreStoredAndShowInTheNextRead() {
        val main = CatalogueSteps.mainScreen()
        AccountSteps.logIn(main, "13800000002", "figure456")
        val product = productPage(main)
        val page = PageScript(product)
        page.waitFor("评分 9.0")

        page.tap("打分")
        Host.tapText(product, "提交")
        Host.waitUntil("the refusal") { Host.lastToast() == "请先选择评分" }
        page.tap("打分")
        val dialog = product.supportFragmentManager.fragments.filterIsInstance<GoScoreDialogFragment>().last()
        Host.tap(dialog.requireDialog().findViewById<ViewGroup>(R.id.go_score_star_view).getChildAt(3))
        Host.tapText(product, "提交")
        page.waitFor("评分 8.7")
        assertEquals("评分成功", Host.lastToast())

        page.tap("回复", row = "机甲工坊")
        sendReply(product, "")
        assertEquals("请输入内容", Host.lastToast())
        page.tap("回复", row = "机甲工坊")
        sendReply(product, "收到了，确实很帅")
        page.waitFor("手办少女")
        assertEquals("点评成功", Host.lastToast())
        assertTrue(page.text, page.text.indexOf("收到了，确实很帅") < page.text.indexOf("同感"))
    }
}
