package com.valtetor.dm78.ui.home.view.fragment

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.HomeSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.widgets.VpBannerLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J2: the recommend feed of the Home tab, from the launcher, against the stand-in.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecommendFragmentTest {

    @Before
    fun standIn() = StandIn.start()

    /** The recommended posts, newest first. */
    private val posts = listOf("千值练 合金 机甲 推荐", "寿屋新品 初音 开箱", "MGEX 强袭自由 评测", "RG 沙扎比 素组完成",
        "万代 1/144 战舰 推荐", "GSC 粘土人 新品开订", "MGSD 自由 评测", "HG 巴巴托斯 评测", "RG 正义女神 评测",
        "MG 能天使 水贴评测", "HGUC 吉姆 改造评测", "SD 三国创杰传 关羽 评测", "PG 独角兽 灯光评测",
        "MG 飞翼零式 EW 评测", "RG 牛高达 上色评测", "HG 元祖高达 素组评测", "HG 沙扎比 评测")

    @Test
    fun theFeedShowsPromotionsActivitiesAndPostsPagesOnAtTheEndAndARefreshStartsAgain() {
        val main = AccountSteps.openMainScreen()
        Host.waitFor(main, "限时特卖", "评测合集", "新品图鉴", "扭蛋商城", "千值练 合金 机甲 推荐")
        val list = HomeSteps.shownList(main)
        val seen = HomeSteps.swipeToTheEnd(main, list)
        // Three posts, the activities, then the other posts: page 1 (10 posts, newest first), then page 2 (the 7
        // older ones) after the pull up at the end; header, promotions, activities and 19 posts in all.
        assertEquals(posts, seen.filter { it in posts })
        assertTrue(seen.indexOf("精彩活动") in seen.indexOf(posts[2])..seen.indexOf(posts[3]))
        assertEquals(22, list.adapter!!.itemCount)
        // A pull down at the top shows page 1 again; the next pull up at the end page 2 once more.
        HomeSteps.pullDownAtTheTop(list)
        Host.waitFor(main, "千值练 合金 机甲 推荐")
        assertEquals(13, list.adapter!!.itemCount)
        HomeSteps.swipeToTheEnd(main, list)
        assertEquals(22, list.adapter!!.itemCount)
        assertEquals("HG 沙扎比 评测", Host.texts(main).last { it in posts })
    }

    @Test
    fun itemsOpenTheirPostProductAndBrowserTargets() {
        val main = AccountSteps.openMainScreen()
        Host.waitFor(main, "新品图鉴", "千值练 合金 机甲 推荐")
        // The banner's first page opens its post; its third (two swipes on) opens a web page in the browser.
        val banner = main.findViewById<VpBannerLayout>(R.id.banner_head)
        Host.touch(banner)
        assertPost(2003, Host.started().single())
        val pages = (0 until banner.childCount).map { banner.getChildAt(it) }.filterIsInstance<ViewPager>().single()
        Host.swipeToNext(pages)
        Host.swipeToNext(pages)
        Host.touch(banner)
        Host.started().single().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals(Uri.parse("https://www.vipclub.example/year-end.html"), it.data)
        }
        Host.tapText(main, "千值练 合金 机甲 推荐")
        assertPost(2004, Host.started().single())
        Host.tapText(main, "新品图鉴")
        Host.started().single().let {
            assertEquals(CtDetailWebActivity::class.java.name, it.component!!.className)
            assertEquals(9013, it.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))
        }
        // The activities row: the newest activity's cover opens its post.
        Host.drag(HomeSteps.shownList(main), -HomeSteps.shownList(main).height / 3)
        Host.tap(main.findViewById<RecyclerView>(R.id.recy_activity).getChildAt(0))
        assertPost(2003, Host.started().single())
    }

    @Test
    fun theBannerTurnsByItselfOnlyWhileTheScreenIsInFront() {
        val main = AccountSteps.openMainScreen()
        Host.waitFor(main, "新品图鉴", "千值练 合金 机甲 推荐")
        val banner = main.findViewById<VpBannerLayout>(R.id.banner_head)
        val pages = (0 until banner.childCount).map { banner.getChildAt(it) }.filterIsInstance<ViewPager>().single()
        // Another app in front: the banner holds its page; back in front, it turns on (every 4 s).
        Host.leave(main)
        val shown = pages.currentItem
        Host.idle(5000)
        assertEquals(shown, pages.currentItem)
        Host.comeBack(main)
        Host.idle(5000)
        assertNotEquals(shown, pages.currentItem)
    }

    private fun assertPost(tid: Int, intent: Intent) {
        assertEquals(PostDetailWebActivity2::class.java.name, intent.component!!.className)
        assertEquals(tid, intent.getIntExtra(Constants.JUMP_POST_DETAIL_TID, 0))
    }
}
