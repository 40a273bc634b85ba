package com.valtetor.dm78.ui.community

import android.widget.EditText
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
import com.valtetor.dm78.ui.community.view.activity.EditBoardActivity
import com.valtetor.dm78.ui.login.view.activity.LoginRegisterHomeActivity
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import com.valtetor.dm78.ui.search.view.activity.ActivitySearchBoardTopicPost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J11 discovery, J12 all boards and a board's follow, J13 topics, J14 a board's or a topic's page and its search.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommunityBoardsTest {

    @Before
    fun standIn() = StandIn.start()

    private fun followText(activity: BoardTopicDetailActivity): String =
        Host.texts(activity.findViewById<android.view.View>(R.id.board_topic_detail_msg_view))
            .single { it == "关注" || it == "已关注" }

    @Test
    fun discoveryShowsTheRecommendedBoardsAndTopicsAndEachHotBoardsNewestPosts() {
        val main = AccountSteps.openMainScreen()
        CommunitySteps.openCommunity(main)
        val texts = Host.texts(main)
        // The recommended board and topics, then one tab per hot board, the first board's newest post first.
        assertTrue(texts.containsAll(listOf("机甲合金", "高达改造", "开箱晒图", "高达模型", "手办交流")))
        assertTrue(texts.indexOf("HG 新生高达 改色涂装") < texts.indexOf("水口处理用什么笔刀"))
        val row = Host.texts(CommunitySteps.rowWithText(main, "HG 新生高达 改色涂装"))
        // author, text, board and topics
        assertTrue(row.toString(), row.containsAll(listOf("手办少女", "改成了白金配色，分享一下过程。", "高达模型", "高达改造", "开箱晒图")))
        CommunitySteps.tapTab(main, "手办交流")
        Host.waitFor(main, "figma 新品开箱 三连发")
        // A post opens its page; a recommended topic opens the topic's page.
        CommunitySteps.tapTab(main, "figma 新品开箱 三连发")
        val post = Host.followTo(PostDetailWebActivity2::class.java)
        PageScript(post).waitFor("figma 新品开箱 三连发")
        CommunitySteps.leave(post)
        CommunitySteps.tapTab(main, "高达改造")
        val topic = Host.followTo(BoardTopicDetailActivity::class.java)
        Host.waitFor(topic, "HG 新生高达 改色涂装")
        assertEquals("高达改造", topic.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun allBoardsByGroupAndAFollowTheBoardPageShows() {
        val main = AccountSteps.openMainScreen()
        // 手办少女 (1002) follows no board.
        AccountSteps.logIn(main, "13800000002", "figure456")
        CommunitySteps.openCommunity(main)
        CommunitySteps.tapTab(main, "版块")
        Host.waitFor(main, "模型手办")
        assertTrue(Host.texts(main).containsAll(listOf("模型手办", "站务", "高达模型", "手办交流", "机甲合金")))
        CommunitySteps.tapInRow(main, "手办交流", R.id.follow_view)
        Host.waitFor(main, "已关注")
        assertEquals("已关注", Host.texts(CommunitySteps.rowWithText(main, "手办交流")).last())
        // The stand-in holds it: the board's page reads it back.
        CommunitySteps.tapTab(main, "手办交流")
        val board = Host.followTo(BoardTopicDetailActivity::class.java)
        Host.waitFor(board, "版主：手办少女")
        assertEquals("已关注", followText(board))
        // Another group lists its own boards.
        CommunitySteps.leave(board)
        CommunitySteps.tapTab(main, "站务")
        Host.waitFor(main, "站务反馈")
    }

    @Test
    fun topicsRankedSearchedByNameAndFollowed() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000003", "mecha789")
        CommunitySteps.openCommunity(main)
        CommunitySteps.tapTab(main, "版块")
        CommunitySteps.tapTab(main, "话题")
        Host.waitFor(main, "新手求助")
        val texts = Host.texts(main)
        // The most posted topic first, ranked 1, 2, 3.
        assertEquals("开箱晒图", texts[texts.indexOf("1") + 1])
        assertEquals("高达改造", texts[texts.indexOf("3") + 1])
        val search = main.findViewById<TextView>(R.id.et_input_content)
        Host.type(search, "改造")
        Host.idle(1500)
        Host.settle(main.window.decorView)
        assertTrue("新手求助" !in Host.texts(main))
        // 机甲工坊 (1003) follows no topic.
        CommunitySteps.tapInRow(main, "高达改造", R.id.follow_view)
        Host.waitFor(main, "已关注")
        CommunitySteps.tapTab(main, "高达改造")
        val topic = Host.followTo(BoardTopicDetailActivity::class.java)
        Host.waitFor(topic, "HG 新生高达 改色涂装")
        assertEquals("已关注", followText(topic))
        // A name no topic has.
        CommunitySteps.leave(topic)
        Host.type(search, "不存在的话题")
        Host.idle(1500)
        assertEquals("没有找到相关内容", Host.lastToast())
    }

    @Test
    fun aBoardPageHeaderPinnedPostsAndThreadTypeTabs() {
        val main = AccountSteps.openMainScreen()
        CommunitySteps.openCommunity(main)
        CommunitySteps.tapTab(main, "版块")
        Host.waitFor(main, "高达模型")
        Host.tapText(main, "高达模型")
        val board = Host.followTo(BoardTopicDetailActivity::class.java)
        Host.waitFor(board, "【置顶】年度模型大赛报名帖")
        val texts = Host.texts(board)
        assertTrue(texts.containsAll(listOf("高达模型", "版主：机甲工坊", "全部", "晒图", "讨论", "展开")))
        // Folded, the pinned block shows its newest post; unfolded, both.
        assertTrue("【版规】高达模型版发帖须知" !in texts)
        CommunitySteps.tapTab(board, "展开")
        Host.waitFor(board, "【版规】高达模型版发帖须知")
        // A thread type's tab lists only its posts.
        CommunitySteps.tapTab(board, "晒图")
        Host.waitFor(board, "HG 新生高达 改色涂装")
        assertTrue("水口处理用什么笔刀" !in Host.texts(board))
        // The grid of types picks the tab.
        CommunitySteps.tapTab(board, "编辑")
        val grid = Host.followTo(EditBoardActivity::class.java)
        Host.tapText(grid, "讨论")
        Host.destroy(grid)
        Host.settle(board.window.decorView)
        Host.waitFor(board, "水口处理用什么笔刀")
        // Following needs a login.
        Host.tap(board.findViewById(R.id.follow_board_view))
        Host.followTo(LoginRegisterHomeActivity::class.java)
    }

    @Test
    fun aBoardsSearchListsOnlyItsPostsThatHoldTheKeyword() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000003", "mecha789")
        CommunitySteps.openCommunity(main)
        CommunitySteps.tapTab(main, "机甲合金")
        val board = Host.followTo(BoardTopicDetailActivity::class.java)
        Host.tap(board.findViewById(R.id.iv_search))
        val search = Host.followTo(ActivitySearchBoardTopicPost::class.java)
        // No keyword: no posts, and the search button gives the app's own message.
        Host.waitFor(search, "暂无内容")
        Host.tapText(search, "搜索")
        assertEquals("请输入内容", Host.lastToast())
        // Most posts that hold 评测 are in 高达模型: only this board's show, newest first.
        Host.type(search.findViewById<EditText>(R.id.et_search), "评测")
        Host.tapText(search, "搜索")
        Host.waitFor(search, "合金 大魔神 成品评测")
        val results = Host.texts(search.findViewById<android.view.View>(R.id.fl_content))
        assertEquals(listOf("S.H.Figuarts 迪迦奥特曼 评测", "合金 大魔神 成品评测"), results.filter { it.endsWith("评测") })
    }
}
