/*
 * Logs in one account and opens each of the Mine tab's lists: owned and wanted products, product
 * comments and scores, collected posts, threads and replies, and medals. mineTab is the shared
 * setup, and assertShows checks that given texts appear anywhere on a screen, in any order. Where
 * order matters, the tests filter the screen texts and compare them as lists. Where a list pages,
 * the test swipes until an item from the next page shows, then checks the adapter count.
 */
package com.valtetor.dm78.ui.mine

import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.CatalogueSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MineSteps
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.mine.collectpost.activity.UserCollectPostActivity
import com.valtetor.dm78.ui.mine.ctcomment.activity.UserCtCommentActivity
import com.valtetor.dm78.ui.mine.ctscore.activity.UserCtScoreActivity
import com.valtetor.dm78.ui.mine.medal.activity.UserMedalActivity
import com.valtetor.dm78.ui.mine.topic.view.activity.UserTopicActivity2
import com.valtetor.dm78.ui.mine.userget.activity.UserGetActivity
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import com.valtetor.dm78.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// The Mine tab's lists of the user 模玩老张: J26 owned and wanted products, J27 product comments and scores,
// J28 collected posts, threads and replies, J30 medals.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
class MineListsTest {

    @Before
    fun standIn() = StandIn.start()

    /**
     * Returns the main screen with the Mine tab open, which every openRow and openCard call below
     * starts from.
     */
    private fun mineTab(): MainV2Activity {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000001", "zhang123")
        MineSteps.openMineTab(main)
        return main
    }

    private fun assertShows(screen: android.app.Activity, vararg texts: String) {
        val shown = Host.texts(screen)
        // containsAll ignores order and extra texts. The failure message is everything that was
        // shown, so a mismatch can be read off.
        assertTrue(shown.toString(), shown.containsAll(texts.toList()))
    }

    @Test
    fun ownedProductsArePagedAndOpenTheirPageAndWantedOnesList() {
        val main = mineTab()
        val owned = MineSteps.openRow(main, "已入", UserGetActivity::class.java)
        val list = MineSteps.list(owned, 10)
        assertEquals(10, list.adapter!!.itemCount)
        assertShows(owned, "已入手", "HGUC 量产型扎古", "RE/100 吉拉·德卡")
        // Scrolls until a product from the second page is shown. The adapter count then rises from
        // 10 to 11.
        CatalogueSteps.swipeUpUntil(owned, list, "HG 扎古 II")
        assertEquals(11, list.adapter!!.itemCount)
        Host.tapText(owned, "HG 扎古 II")
        val product = Host.followTo(CtDetailWebActivity::class.java)
        // The product id is read from the started activity's intent, and it is 0 if the extra is
        // absent.
        assertEquals(9001, product.intent.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))
        Host.back(product)
        Host.back(owned)

        // This uses the same activity class as the owned list, opened from a different row. The
        // header text tells the two apart.
        val wanted = MineSteps.openRow(main, "想入", UserGetActivity::class.java)
        assertEquals(2, MineSteps.list(wanted, 2).adapter!!.itemCount)
        assertShows(wanted, "想入手", "RG 海牛", "MG 强袭高达")
    }

    @Test
    fun productCommentsAndScoresListAndOpenTheProduct() {
        val main = mineTab()
        val comments = MineSteps.openRow(main, "词条评论", UserCtCommentActivity::class.java)
        MineSteps.list(comments, 2)
        assertShows(comments, "RG 牛高达", "骨架可动很好，水贴偏多。", "HG 扎古 II", "入门首选，分件合理。")
        Host.tapText(comments, "HG 扎古 II")
        assertEquals(9001, Host.followTo(CtDetailWebActivity::class.java).intent.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))

        val scores = MineSteps.openRow(main, "词条评分", UserCtScoreActivity::class.java)
        MineSteps.list(scores, 4)
        val shown = Host.texts(scores)
        // The newest first: the catalogue's seeded score of 1001 (MGEX), then this area's three.
        assertEquals(listOf("MGEX 强袭自由高达", "10", "PG 独角兽", "6", "RG 牛高达", "10", "HG 扎古 II", "8"),
            shown.filter { it != "我的评分" }.drop(1))
    }

    @Test
    fun collectedPostsThreadsAndRepliesListAndOpenThePost() {
        val main = mineTab()
        val collected = MineSteps.openRow(main, "收藏", UserCollectPostActivity::class.java)
        MineSteps.list(collected, 2)
        // Keeping only these two titles makes the order check ignore every other text on the rows.
        val titles = Host.texts(collected).filter { it == "寿屋新品 初音 开箱" || it == "MGEX 强袭自由 评测" }
        assertEquals(listOf("寿屋新品 初音 开箱", "MGEX 强袭自由 评测"), titles)
        Host.tapText(collected, "MGEX 强袭自由 评测")
        assertEquals(2002, Host.followTo(PostDetailWebActivity2::class.java).intent.getIntExtra(Constants.JUMP_POST_DETAIL_TID, 0))

        val topics = MineSteps.openCard(main, R.id.view_topic_mask, UserTopicActivity2::class.java)
        MineSteps.list(topics, 2)
        assertShows(topics, "兵人 1/6 头雕 对比", "RG 沙扎比 素组完成")
        // Switches to the replies tab. waitFor holds until a reply's text appears, and only then
        // are the reply texts checked.
        Host.tapText(topics, "回帖")
        Host.waitFor(topics, "底座稳不稳？")
        assertShows(topics, "底座稳不稳？", "@手办少女", "寿屋新品 初音 开箱", "金属骨架确实好看！", "@机甲工坊")
    }

    @Test
    fun medalsShowOnTheMedalWall() {
        val main = mineTab()
        val medals = MineSteps.openCard(main, R.id.view_medal_mask, UserMedalActivity::class.java)
        MineSteps.list(medals, 4)
        // The wall's title and three medal names must all be on screen, in any order.
        assertShows(medals, "勋章墙", "新人报到", "拼装达人", "十年模龄")
    }
}
