package com.valtetor.dm78.ui.home.view.fragment

import android.view.View
import com.valtetor.dm78.R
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

// J4: the reviews of the Home tab by review tag, from the launcher, against the stand-in.
@RunWith(AppProcessRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GoodEvaluationFragmentTest {

    @Before
    fun standIn() = StandIn.start()

    @Test
    fun reviewsOfEachTagPageOnAndOpenTheirPost() {
        val main = AccountSteps.openMainScreen()
        val list = HomeSteps.openHomePage(main, "良心点评")
        // One page per review tag; the first tag's reviews, newest first, 10 a page.
        Host.waitFor(main, "拼装评测", "成品评测", "MGSD 自由 评测")
        val assembly = listOf("MGSD 自由 评测", "HG 巴巴托斯 评测", "RG 正义女神 评测", "MG 能天使 水贴评测",
            "HGUC 吉姆 改造评测", "SD 三国创杰传 关羽 评测", "PG 独角兽 灯光评测", "MG 飞翼零式 EW 评测",
            "RG 牛高达 上色评测", "HG 元祖高达 素组评测", "HG 沙扎比 评测")
        val seen = HomeSteps.swipeToTheEnd(main, HomeSteps.shownList(main))
        assertEquals(assembly, seen.filter { it in assembly })

        // The tag grid under the arrow: the other tag's page and its own reviews.
        Host.tap(main.findViewById<View>(R.id.iv_arrow))
        Host.touch(Host.textIn(main.findViewById(R.id.review_classify_filter_pop_view), "成品评测"))
        Host.settle(list)
        Host.waitFor(main, "合金 大魔神 成品评测")
        assertEquals(emptyList<String>(), Host.texts(main).filter { it in assembly })
        Host.tapText(main, "合金 大魔神 成品评测")
        Host.started().single().let {
            assertEquals(PostDetailWebActivity2::class.java.name, it.component!!.className)
            assertEquals(5013, it.getIntExtra(Constants.JUMP_POST_DETAIL_TID, 0))
        }
    }
}
