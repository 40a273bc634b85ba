package com.valtetor.dm78.ui.home.view.fragment

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.HomeSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.PageScript
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J3: the new-product news of the Home tab, from the launcher, against the stand-in.
@RunWith(AppProcessRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewsExpressFragmentTest {

    @Before
    fun standIn() = StandIn.start()

    private val all = listOf("RG 海牛高达", "HG 异端高达 红色机", "MG 强袭自由 2.0", "寿屋 1/7 初音未来 再版",
        "海洋堂 山口式 蜘蛛侠 再版", "千值练 1/12 可动人偶 再版", "万代 PB 限定 高达 新品", "寿屋 MSG 武装组件 新品",
        "海洋堂 转轮 扎古 新品", "万代 SHF 假面骑士 再版", "寿屋 ARTFX 再版", "万代 HG 吉恩号 新品")

    @Test
    fun newsPageOnAndFilterByTypeThenFactoryAndOpenTheProduct() {
        val main = AccountSteps.openMainScreen()
        val list = HomeSteps.openHomePage(main, "新品速递")
        // Newest release first, 10 a page; a news item without a price shows the code's placeholder.
        Host.waitFor(main, "全部分类", "全部厂商", "RG 海牛高达", "万代", "¥350", "2027-01-15")
        val seen = HomeSteps.swipeToTheEnd(main, list)
        assertEquals(all, seen.filter { it in all })
        assertEquals("价格未知", seen[seen.indexOf("海洋堂 转轮 扎古 新品") + 1])

        // The type filter: reissues only; then the factory filter on top of it.
        val filters = main.findViewById<View>(R.id.news_express_filter_popview)
        Host.tapText(main, "全部分类")
        Host.touch(Host.textIn(filters, "再版"))
        Host.waitFor(main, "再版", "全部厂商", "寿屋 1/7 初音未来 再版")
        assertEquals(listOf("寿屋 1/7 初音未来 再版", "海洋堂 山口式 蜘蛛侠 再版", "千值练 1/12 可动人偶 再版",
            "万代 SHF 假面骑士 再版", "寿屋 ARTFX 再版"), HomeSteps.swipeToTheEnd(main, list).filter { it in all })
        Host.tapText(main, "全部厂商")
        Host.touch(Host.textIn(filters, "寿屋"))
        Host.waitFor(main, "再版", "寿屋", "寿屋 ARTFX 再版")
        assertEquals(listOf("寿屋 1/7 初音未来 再版", "寿屋 ARTFX 再版"), Host.texts(main).filter { it in all })

        // A news item opens its product's page, which shows the product.
        Host.tapText(main, "寿屋 ARTFX 再版")
        val product = Host.followTo(CtDetailWebActivity::class.java)
        assertEquals(6013, product.intent.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))
        PageScript(product).waitFor("ARTFX J 空条承太郎")
    }
}
