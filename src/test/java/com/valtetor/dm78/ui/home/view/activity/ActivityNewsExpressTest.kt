/*
 * Drives the app from the info tab to a product page, then from that page's factory link to
 * ActivityNewsExpress, and checks the news list through its two filter pop-ups. The steps form one
 * ordered chain: each followTo takes the screen the previous tap opened, so they can't be
 * reordered. News rows are told apart from labels by containing a space, which the text filters
 * below rely on.
 */
package com.valtetor.dm78.ui.home.view.activity

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.CatalogueSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.PageScript
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// The news of one factory (ActivityNewsExpress), which a product's page opens from its factory.
@RunWith(AppProcessRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityNewsExpressTest {

    @Before
    fun standIn() = StandIn.start()

    @Test
    fun aPageOpensTheNewsOfAFactoryEvenOneOutsideTheHotFactories() {
        val main = CatalogueSteps.infoTab()
        Host.waitFor(main, "MGEX 强袭自由高达")
        // The target product lies further down the list than the first product waited for, so the
        // list is swiped until it shows.
        CatalogueSteps.swipeUpUntil(main, CatalogueSteps.listShowing(main, "MGEX 强袭自由高达"), "METAMOR-FORCE 盖塔1")
        Host.tapText(main, "METAMOR-FORCE 盖塔1")
        val page = PageScript(Host.followTo(CtDetailWebActivity::class.java))
        page.waitFor("千值练")
        page.tap("千值练")
        val news = Host.followTo(ActivityNewsExpress::class.java)
        Host.waitFor(news, "千值练相关资讯", "全部分类", "千值练 1/12 可动人偶 再版")
        // Before any filter, exactly one text with a space shows: the factory's reissue news.
        assertEquals(listOf("千值练 1/12 可动人偶 再版"), Host.texts(news).filter { it.contains(" ") })
        // No new product of that factory: the list empties.
        val filters = news.findViewById<View>(R.id.news_express_filter_popview)
        Host.tap(news.findViewById<View>(R.id.con_classify_left))
        // The search is scoped to the filter pop-up, so the same label elsewhere on screen can't
        // be hit.
        Host.touch(Host.textIn(filters, "新品"))
        Host.waitFor(news, "新品", "千值练")
        // This gives the reload time to clear the old row before the list is checked for
        // emptiness.
        Host.idle(1_000)
        assertEquals(emptyList<String>(), Host.texts(news).filter { it.contains(" ") })
        // The factory grid offers the page's factory second, after "all", though it is not a hot factory.
        Host.tap(news.findViewById<View>(R.id.con_classify_right))
        // The texts are sliced from 全部厂商 through 海洋堂 inclusive, so only the grid's labels are
        // compared and their order counts.
        assertEquals(listOf("全部厂商", "千值练", "万代", "寿屋", "海洋堂"), Host.texts(news).let { it.subList(it.indexOf("全部厂商"), it.indexOf("海洋堂") + 1) })
        Host.touch(Host.textIn(filters, "全部厂商"))
        Host.waitFor(news, "全部厂商", "万代 PB 限定 高达 新品")
    }
}
