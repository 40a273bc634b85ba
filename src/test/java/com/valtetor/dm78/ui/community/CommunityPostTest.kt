package com.valtetor.dm78.ui.community

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.CommunitySteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.PageScript
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.community.view.activity.BoardTopicDetailActivity
import com.valtetor.dm78.ui.community.view.activity.ReportActivity
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.ui.mine.detail.view.UserCenterActivity
import com.valtetor.dm78.ui.login.view.activity.LoginRegisterHomeActivity
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.widgets.PostShareDlgFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

// J15 read a post and act on it (like, follow its author, collect, share), J41 report a post, a comment or a user.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommunityPostTest {

    @Before
    fun standIn() = StandIn.start()

    private val title = "合金机甲 关节松了怎么办"

    /** Discovery → the recommended board 机甲合金 → its page, once the post shows. */
    private fun openBoard13(main: MainV2Activity): BoardTopicDetailActivity {
        CommunitySteps.openCommunity(main)
        CommunitySteps.tapTab(main, "机甲合金")
        return Host.followTo(BoardTopicDetailActivity::class.java).also { Host.waitFor(it, title) }
    }

    private fun row(screen: Activity) = CommunitySteps.rowWithText(screen, title)

    /** 高达收藏家 (6701) neither likes the post nor follows its author, 模玩老张. */
    @Test
    fun likeFollowTheAuthorThenReadCollectAndShareThePost() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800006701", "gundam6701")
        val board = openBoard13(main)
        // Like: the count goes up by one and the heart is on; a second tap is refused by the app.
        assertEquals("0", row(board).findViewById<TextView>(R.id.tv_zan_count).text.toString())
        CommunitySteps.tapInRow(board, title, R.id.con_zan)
        Host.waitUntil("the like") { row(board).findViewById<View>(R.id.iv_zan).isSelected }
        assertEquals("1", row(board).findViewById<TextView>(R.id.tv_zan_count).text.toString())
        CommunitySteps.tapInRow(board, title, R.id.con_zan)
        assertEquals("已经赞过了", Host.lastToast())
        // Follow the author: the button goes once the author is followed.
        CommunitySteps.tapInRow(board, title, R.id.follow_comu_view)
        Host.waitUntil("the follow") { !row(board).findViewById<View>(R.id.follow_comu_view).isShown }
        assertEquals("关注成功", Host.lastToast())

        // Read it: the page loads the post from the open host, liked and its author followed, and opens no dialog.
        CommunitySteps.tapTab(board, title)
        val page = Host.followTo(PostDetailWebActivity2::class.java)
        val script = PageScript(page)
        script.waitFor(title, "模玩老张", "已赞", "已关注")
        fun dialogs() = page.supportFragmentManager.fragments.filterIsInstance<PostShareDlgFragment>()
        assertEquals(0, dialogs().size)

        // Its share control opens the share dialog: the platforms, collect and report; a collect reloads the page,
        // which opens no dialog, and the share control then shows the post collected.
        script.tap("分享")
        assertTrue(Host.texts(page).containsAll(listOf("微信", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "收藏", "举报")))
        Host.tapText(page, "收藏")
        assertEquals("收藏成功", Host.lastToast())
        script.run(1_000)
        assertEquals(0, dialogs().size)
        script.tap("分享")
        assertTrue(Host.texts(page).contains("已收藏"))
    }

    private fun report(screen: ReportActivity, reason: String, text: String) {
        Host.tapText(screen, reason)
        Host.type(screen.findViewById(R.id.et_input_report_content), text)
        Host.tap(screen.findViewById(R.id.tv_report))
        Host.idle(500)
    }

    @Test
    fun reportAPostACommentAndAUser() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000002", "figure456")
        val board = openBoard13(main)
        // The post, from its row's options.
        CommunitySteps.tapInRow(board, title, R.id.view_option_mask)
        Host.tapText(board, "举报帖子")
        val post = Host.followTo(ReportActivity::class.java)
        assertEquals("举报主题", post.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(Host.texts(post).containsAll(listOf("广告", "色情", "辱骂", "骚扰", "反动", "其它")))
        // "Other" needs a text: the server says so and the screen stays.
        report(post, "其它", "")
        assertEquals("请填写举报说明", Host.lastToast())
        assertFalse(post.isFinishing)
        report(post, "广告", "帖子里有广告链接")
        assertEquals("举报成功，我们会尽快处理", Host.lastToast())
        assertTrue(post.isFinishing)

        // The author, from the same options.
        CommunitySteps.tapInRow(board, title, R.id.view_option_mask)
        Host.tapText(board, "举报用户")
        val user = Host.followTo(ReportActivity::class.java)
        assertEquals("举报用户", user.findViewById<TextView>(R.id.tv_title).text.toString())
        report(user, "骚扰", "")
        assertEquals("举报成功，我们会尽快处理", Host.lastToast())

        // A reply, from the report link the post's page shows under it.
        CommunitySteps.tapTab(main, "社区")
        CommunitySteps.leave(board)
        CommunitySteps.tapTab(main, "HG 新生高达 改色涂装")
        val page = PageScript(Host.followTo(PostDetailWebActivity2::class.java))
        page.waitFor("配色很漂亮！")
        page.tap("举报", row = "配色很漂亮！")
        val comment = Host.followTo(ReportActivity::class.java)
        assertEquals(8501, comment.intent.getIntExtra("JUMP_REPORT_ID", 0))
        assertEquals("post_comment", comment.intent.getStringExtra("JUMP_PAGE_TYPE"))
        report(comment, "辱骂", "回复骂人")
        assertEquals("举报成功，我们会尽快处理", Host.lastToast())
    }

    /** Logged out, the post page's like asks the app for the login. */
    @Test
    fun loggedOutThePagesLikeOpensLogin() {
        val main = AccountSteps.openMainScreen()
        CommunitySteps.tapTab(openBoard13(main), title)
        val page = PageScript(Host.followTo(PostDetailWebActivity2::class.java))
        page.waitFor("赞 0")
        page.tap("赞 0")
        Host.followTo(LoginRegisterHomeActivity::class.java)
    }

    /**
     * The post page's own controls: like and follow go to the server and then to the app, whose list follows; the
     * author, the board, a topic and the related product open their screens; back closes the page.
     */
    @Test
    fun thePagesControlsReachTheirScreens() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000001", "zhang123")
        CommunitySteps.openCommunity(main)
        CommunitySteps.tapTab(main, "手办交流")
        val post = "figma 新品开箱 三连发"
        Host.waitFor(main, post)
        CommunitySteps.tapTab(main, post)
        val page = Host.followTo(PostDetailWebActivity2::class.java)
        val script = PageScript(page)
        script.waitFor(post, "赞 2", "已关注")
        script.tap("赞 2")
        script.waitFor("已赞 3")
        Host.waitUntil("the list's like") { Host.settle(main.window.decorView, 0)
            CommunitySteps.rowWithText(main, post).findViewById<TextView>(R.id.tv_zan_count).text.toString() == "3" }
        script.tap("已关注")
        Host.waitUntil("the list's follow") { script.run(50); Host.settle(main.window.decorView, 0)
            "已关注" !in script.text && CommunitySteps.rowWithText(main, post).findViewById<View>(R.id.follow_comu_view).isShown }

        script.tap("机甲工坊")
        val user = Host.followTo(UserCenterActivity::class.java)
        assertEquals(1003, user.intent.getIntExtra(Constants.JUMP_UID, 0))
        CommunitySteps.leave(user)
        for (name in listOf("手办交流", "#开箱晒图")) {
            script.tap(name)
            val screen = Host.followTo(BoardTopicDetailActivity::class.java)
            Host.waitUntil("$name's page") { screen.findViewById<TextView>(R.id.tv_title).text.toString() == name.removePrefix("#") }
            CommunitySteps.leave(screen)
        }
        // The page's link to a topic that is gone: the server's refusal shows and the topic page stops loading.
        val web = page.findViewById<WebView>(R.id.wb_view)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "dm-js://openBaseNativePage?type=topic&id=987654")
        val gone = Host.followTo(BoardTopicDetailActivity::class.java)
        Host.waitUntil("the refusal") { Host.lastToast() == "话题不存在" }
        assertEquals(View.GONE, gone.findViewById<View>(R.id.con_loading).visibility)
        CommunitySteps.leave(gone)
        script.tap("粘土人 初音未来")
        val product = Host.followTo(CtDetailWebActivity::class.java)
        assertEquals(6011, product.intent.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))
        CommunitySteps.leave(product)
        script.tap("返回")
        assertTrue(page.isFinishing)
    }
}
