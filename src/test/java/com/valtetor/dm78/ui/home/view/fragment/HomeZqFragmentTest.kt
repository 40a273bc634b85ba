/*
 * Drives the Home tab's zone pages from the main screen. It opens the 高达 zone and swipes its list
 * to the end so every page of its posts loads, then checks their order and that no 手办 post shows
 * up. It then taps the Home tab again and checks that the list falls back to its first page.
 * Finally it switches to the 手办 zone and checks that tapping a post starts the post detail screen
 * with that post's id.
 */
package com.valtetor.dm78.ui.home.view.fragment

import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.HomeSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import com.valtetor.dm78.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J5: one page of the Home tab per zone, each with its own recommended posts, from the launcher, against the stand-in.
@RunWith(AppProcessRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeZqFragmentTest {

    /**
     * StandIn.start() runs before each test, so its data is in place before the main screen is
     * opened.
     */
    @Before
    fun standIn() = StandIn.start()

    @Test
    fun eachZonePageListsItsOwnPostsAndPagesOn() {
        val main = AccountSteps.openMainScreen()
        val gundam = listOf("MGEX 强袭自由 评测", "RG 沙扎比 素组完成", "MGSD 自由 评测", "HG 巴巴托斯 评测",
            "RG 正义女神 评测", "MG 能天使 水贴评测", "HGUC 吉姆 改造评测", "SD 三国创杰传 关羽 评测", "PG 独角兽 灯光评测",
            "MG 飞翼零式 EW 评测", "RG 牛高达 上色评测", "HG 元祖高达 素组评测", "HG 沙扎比 评测")
        val figures = listOf("寿屋新品 初音 开箱", "GSC 粘土人 新品开订")
        HomeSteps.openHomePage(main, "高达")
        Host.waitFor(main, gundam[0])
        // swipeToTheEnd returns every text seen while scrolling, in order, so titles that have
        // already scrolled off still count.
        val seen = HomeSteps.swipeToTheEnd(main, HomeSteps.shownList(main))
        // The filter drops tab names and other labels. Comparing the result with gundam alone
        // checks the order, and also that neither 手办 title appeared in this zone.
        assertEquals(gundam, seen.filter { it in gundam + figures })
        // Tapping the Home tab again reloads the page shown from its first page.
        Host.tapText(main, "首页")
        Host.waitFor(main, gundam[0])
        // After the reload the adapter holds 10 items, which is fewer than the 13 posts seen
        // before.
        assertEquals(10, HomeSteps.shownList(main).adapter!!.itemCount)

        HomeSteps.openHomePage(main, "手办")
        // Spreading the list passes both titles as separate waitFor arguments.
        Host.waitFor(main, *figures.toTypedArray())
        assertEquals(figures, Host.texts(main).filter { it in gundam + figures })
        Host.tapText(main, "GSC 粘土人 新品开订")
        // single() fails unless the tap started exactly one screen. The default of 0 makes a
        // missing tid fail the equality check.
        Host.started().single().let {
            assertEquals(PostDetailWebActivity2::class.java.name, it.component!!.className)
            assertEquals(5011, it.getIntExtra(Constants.JUMP_POST_DETAIL_TID, 0))
        }
    }
}
