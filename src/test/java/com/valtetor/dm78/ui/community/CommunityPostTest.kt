package com.valtetor.dm78.ui.community

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.CommunitySteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.community.view.activity.BoardTopicDetailActivity
import com.valtetor.dm78.ui.community.view.activity.ReportActivity
import com.valtetor.dm78.ui.login.view.activity.LoginRegisterHomeActivity
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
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
        return Host.followTo(BoardTopicDetailActivity::class.java).also { CommunitySteps.waitForText(it, title) }
    }

    private fun row(screen: Activity) = CommunitySteps.rowWithText(screen, title)

    @Test
    fun likeFollowTheAuthorThenReadCollectAndShareThePost() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000002", "figure456")
        val board = openBoard13(main)
        // Like: the count goes up by one and the heart is on; a second tap is refused by the app.
        val likes = row(board).findViewById<TextView>(R.id.tv_zan_count).text.toString().toInt()
        val liked = row(board).findViewById<View>(R.id.iv_zan).isSelected
        CommunitySteps.tapInRow(board, title, R.id.con_zan)
        if (!liked) {
            Host.waitUntil("the like") { row(board).findViewById<View>(R.id.iv_zan).isSelected }
            assertEquals((likes + 1).toString(), row(board).findViewById<TextView>(R.id.tv_zan_count).text.toString())
        } else {
            assertEquals("已经赞过了", AccountSteps.lastToast())
        }
        // Follow the author: the button goes once the author is followed.
        val follow = row(board).findViewById<View>(R.id.follow_comu_view)
        if (follow.isShown) {
            CommunitySteps.tapInRow(board, title, R.id.follow_comu_view)
            assertEquals("关注成功", AccountSteps.lastToast())
            Host.waitUntil("the follow") { !row(board).findViewById<View>(R.id.follow_comu_view).isShown }
        }

        // Read it: the page loads the post and its replies from the open host.
        CommunitySteps.tapTab(board, title)
        val page = Host.followTo(PostDetailWebActivity2::class.java)
        val post = CommunitySteps.pageLoadsPost(page)
        assertEquals(title, post.get("subject").asString)
        assertEquals("模玩老张", post.get("author").asString)
        assertEquals(1, post.get("is_like").asInt)
        val collected = post.get("is_favorite").asInt == 1

        // The page hands its share data; the share dialog offers the platforms, collect and report.
        CommunitySteps.pageAsks(page, "shareContent", mapOf("title" to title, "description" to "", "coverURL" to "",
            "webURL" to "https://open.app.example/thread/detail?tid=8006"))
        assertTrue(Host.texts(page).containsAll(listOf("微信", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "收藏", "举报")))
        Host.tapText(page, "收藏")
        assertEquals(if (collected) "已取消收藏" else "收藏成功", AccountSteps.lastToast())
        assertEquals(if (collected) 0 else 1, CommunitySteps.pageLoadsPost(page).get("is_favorite").asInt)

        // Sharing to a platform goes through ShareSDK, whose platforms have no client here: it fails.
        CommunitySteps.pageAsks(page, "shareContent", mapOf("title" to title, "description" to "", "coverURL" to "",
            "webURL" to "https://open.app.example/thread/detail?tid=8006"))
        Host.tapText(page, "朋友圈")
        Host.idle(500)
        assertEquals("分享失败", AccountSteps.lastToast())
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
        assertEquals("请填写举报说明", AccountSteps.lastToast())
        assertFalse(post.isFinishing)
        report(post, "广告", "帖子里有广告链接")
        assertEquals("举报成功，我们会尽快处理", AccountSteps.lastToast())
        assertTrue(post.isFinishing)

        // The author, from the same options.
        CommunitySteps.tapInRow(board, title, R.id.view_option_mask)
        Host.tapText(board, "举报用户")
        val user = Host.followTo(ReportActivity::class.java)
        assertEquals("举报用户", user.findViewById<TextView>(R.id.tv_title).text.toString())
        report(user, "骚扰", "")
        assertEquals("举报成功，我们会尽快处理", AccountSteps.lastToast())

        // A reply, from the report link the post's page shows under it.
        CommunitySteps.tapTab(main, "社区")
        CommunitySteps.leave(board)
        CommunitySteps.tapTab(main, "HG 新生高达 改色涂装")
        val page = Host.followTo(PostDetailWebActivity2::class.java)
        val reply = CommunitySteps.pageLoadsPost(page).getAsJsonArray("replies")[0].asJsonObject
        CommunitySteps.pageAsks(page, "report", mapOf("id" to reply.get("pid").asString, "type" to "comment"))
        val comment = Host.followTo(ReportActivity::class.java)
        report(comment, "辱骂", "回复骂人")
        assertEquals("举报成功，我们会尽快处理", AccountSteps.lastToast())
    }

    @Test
    fun loggedOutALikeOrAFollowOpensLogin() {
        val main = AccountSteps.openMainScreen()
        val board = openBoard13(main)
        CommunitySteps.tapInRow(board, title, R.id.con_zan)
        Host.followTo(LoginRegisterHomeActivity::class.java)
        CommunitySteps.tapInRow(board, title, R.id.follow_comu_view)
        Host.followTo(LoginRegisterHomeActivity::class.java)
    }
}
