package com.valtetor.dm78.ui.search.view.activity

import android.content.Intent
import android.widget.EditText
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.CatalogueSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import com.valtetor.dm78.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J18: search from the Info tab's search box: hot words and the history (kept in the app's database), the result
// tabs filled from the stand-in for the keyword.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
class ActivitySearchCategory2Test {

    @Before
    fun standIn() = StandIn.start()

    private fun searchScreen(): ActivitySearchCategory2 {
        val main = CatalogueSteps.infoTab()
        Host.tapText(main, "搜索")
        return Host.followTo(ActivitySearchCategory2::class.java).also { Host.waitFor(it, "热门搜索") }
    }

    private fun searchBox(screen: android.app.Activity) = screen.findViewById<EditText>(R.id.et_search_top)

    private fun tab(detail: ActivitySearchDetail2, title: String, shows: String): List<String> {
        CatalogueSteps.tapTab(detail, title)
        Host.waitFor(detail, shows)
        return Host.texts(detail)
    }

    /** A hot word searches it: each result tab lists what matches, and a product opens its page. */
    @Test
    fun hotWordFillsEachResultTab() {
        val search = searchScreen()
        assertTrue(Host.texts(search).containsAll(listOf("78官评", "高达", "MG", "变形金刚", "特摄", "奥特曼", "海贼王", "龙珠")))
        Host.tapText(search, "高达")
        val detail = Host.followTo(ActivitySearchDetail2::class.java)
        assertEquals("高达", searchBox(detail).text.toString())
        // 帖子 first: the posts whose text holds the keyword, newest first, with their authors.
        Host.waitFor(detail, "MG 高达 新手入门推荐")
        val posts = Host.texts(detail)
        assertTrue(posts.indexOf("HG 新生高达 改色涂装") in 0 until posts.indexOf("MG 高达 新手入门推荐") && "手办少女" in posts)
        CatalogueSteps.swipeUpUntil(detail, CatalogueSteps.listShowing(detail, "MG 高达 新手入门推荐"), "高达新品情报：RG 海牛 明年发售")
        assertTrue(Host.texts(detail).containsAll(listOf("模玩老张", "高达模型")))
        assertTrue(tab(detail, "资讯", "HG 异端高达 红色机").containsAll(listOf("RG 海牛高达", "万代", "¥350")))
        assertTrue("评测" !in tab(detail, "推荐", "MG 高达 新手入门推荐").filter { it.startsWith("S.H") })
        assertTrue(tab(detail, "单品", "PG 独角兽高达").containsAll(listOf("RG 沙扎比", "MGEX 强袭自由高达", "HG 风灵高达")))
        assertTrue(tab(detail, "系列", "RG 实感系列").containsAll(listOf("MG 大师系列", "HG 高级系列", "PG 完美系列")))
        assertTrue("寿屋" !in tab(detail, "厂商", "万代"))
        assertTrue(tab(detail, "用户", "高达收藏家").contains("模玩老张"))
        CatalogueSteps.tapTab(detail, "单品")
        Host.tapText(detail, "PG 独角兽高达")
        assertEquals(6006, Host.followTo(CtDetailWebActivity::class.java).intent.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))
    }

    /**
     * The history: each search typed or tapped is kept in the app's database, newest first and once each; it shows
     * when the search screen opens again, after a restart too; clearing it empties it. An empty box searches nothing.
     */
    @Test
    fun historyIsKeptOnceEachNewestFirstUntilCleared() {
        var search = searchScreen()
        assertFalse("最近搜索" in Host.texts(search))
        CatalogueSteps.typeAndSubmit(searchBox(search), "  ")
        assertEquals("请输入搜索关键词", Host.lastToast())
        assertEquals(emptyList<Intent>(), Host.started())
        Host.tapText(search, "奥特曼")
        Host.followTo(ActivitySearchDetail2::class.java)
        CatalogueSteps.typeAndSubmit(searchBox(search), "粘土人")
        Host.followTo(ActivitySearchDetail2::class.java)
        CatalogueSteps.typeAndSubmit(searchBox(search), "奥特曼")
        Host.followTo(ActivitySearchDetail2::class.java)
        // A later start of the app, from the launcher.
        search = searchScreen()
        val texts = Host.texts(search)
        assertEquals(listOf("粘土人", "奥特曼"), texts.subList(texts.indexOf("清除") + 1, texts.size))
        Host.tap(search.findViewById(R.id.fl_delete_history))
        assertFalse("最近搜索" in Host.texts(search))
        assertFalse("最近搜索" in Host.texts(searchScreen()))
    }

    private fun results(keyword: String): ActivitySearchDetail2 {
        val search = searchScreen()
        CatalogueSteps.typeAndSubmit(searchBox(search), keyword)
        return Host.followTo(ActivitySearchDetail2::class.java)
    }

    /**
     * The results screen's own box: a new keyword searches the tab that shows again; a keyword that matches nothing
     * shows the empty view.
     */
    @Test
    fun resultsBoxSearchesAgainAndNothingFoundShowsEmpty() {
        val detail = results("奥特曼")
        assertTrue(tab(detail, "单品", "S.H.Figuarts 迪迦奥特曼").none { it.startsWith("RG") })
        CatalogueSteps.typeAndSubmit(searchBox(detail), "RG")
        Host.waitFor(detail, "RG 沙扎比")
        assertTrue("RG 牛高达" in Host.texts(detail) && "S.H.Figuarts 迪迦奥特曼" !in Host.texts(detail))
        CatalogueSteps.typeAndSubmit(searchBox(detail), "变形金刚")
        Host.waitFor(detail, "暂无内容")
        assertTrue("RG 沙扎比" !in Host.texts(detail))
    }

    /** A recommended post in the results opens the post. */
    @Test
    fun aRecommendedPostOpensThePost() {
        val detail = results("高达")
        tab(detail, "推荐", "MG 高达 新手入门推荐")
        Host.tapText(detail, "MG 高达 新手入门推荐")
        Host.started().single().let {
            assertEquals(PostDetailWebActivity2::class.java.name, it.component!!.className)
            assertEquals(6403, it.getIntExtra(Constants.JUMP_POST_DETAIL_TID, 0))
        }
    }

    /** Logged in, following a user from the results is stored: the row shows it, and so does the next search. */
    @Test
    fun followingAUserFromTheResultsIsStored() {
        AccountSteps.logIn(CatalogueSteps.mainScreen(), "13800000002", "figure456")
        var detail = results("高达")
        tab(detail, "用户", "高达收藏家")
        CatalogueSteps.tapInRow(detail, "高达收藏家", "关注")
        Host.waitUntil("the follow") { Host.lastToast() == "关注成功" }
        assertTrue(Host.texts(detail).contains("已关注"))
        detail = results("高达收藏")
        assertTrue(tab(detail, "用户", "高达收藏家").contains("已关注"))
    }
}
