package com.valtetor.dm78.ui.home.view.activity

import android.view.View
import android.webkit.WebView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.HomeSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// The news of one factory (ActivityNewsExpress), which a post's page opens with its dm-js command.
@RunWith(AppProcessRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityNewsExpressTest {

    @Before
    fun standIn() = StandIn.start()

    @Test
    fun aPageOpensTheNewsOfAFactoryEvenOneOutsideTheHotFactories() {
        val main = AccountSteps.openMainScreen()
        HomeSteps.waitFor(main, "千值练 合金 机甲 推荐")
        Host.tapText(main, "千值练 合金 机甲 推荐")
        val post = Host.followTo(PostDetailWebActivity2::class.java)
        val page = post.findViewById<WebView>(R.id.wb_view)
        page.webViewClient.shouldOverrideUrlLoading(page, "dm-js://openFactoryNewsPage?name=千值练&fid=33")
        val news = Host.followTo(ActivityNewsExpress::class.java)
        HomeSteps.waitFor(news, "千值练相关资讯", "全部分类", "千值练 1/12 可动人偶 再版")
        assertEquals(listOf("千值练 1/12 可动人偶 再版"), Host.texts(news).filter { it.contains(" ") })
        // No new product of that factory: the list empties.
        val filters = news.findViewById<View>(R.id.news_express_filter_popview)
        Host.tap(news.findViewById<View>(R.id.con_classify_left))
        Host.touch(HomeSteps.textIn(filters, "新品"))
        HomeSteps.waitFor(news, "新品", "千值练")
        Host.idle(1_000)
        assertEquals(emptyList<String>(), Host.texts(news).filter { it.contains(" ") })
        // The factory grid offers the page's factory second, after "all", though it is not a hot factory.
        Host.tap(news.findViewById<View>(R.id.con_classify_right))
        assertEquals(listOf("全部厂商", "千值练", "万代", "寿屋", "海洋堂"), Host.texts(news).let { it.subList(it.indexOf("全部厂商"), it.indexOf("海洋堂") + 1) })
        Host.touch(HomeSteps.textIn(filters, "全部厂商"))
        HomeSteps.waitFor(news, "全部厂商", "万代 PB 限定 高达 新品")
    }
}
