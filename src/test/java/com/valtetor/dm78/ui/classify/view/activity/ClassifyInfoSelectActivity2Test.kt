package com.valtetor.dm78.ui.classify.view.activity

import android.view.View
import android.view.ViewGroup
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.CatalogueSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J9: the classify screen, opened from the Info tab's zone grid: zones on the left, their series and factories.
@RunWith(AppProcessRunner::class)
class ClassifyInfoSelectActivity2Test {

    @Before
    fun standIn() = StandIn.start()

    private fun classify(entry: String): ClassifyInfoSelectActivity2 {
        val main = CatalogueSteps.infoTab()
        Host.waitFor(main, "MGEX 强袭自由高达")
        Host.tapText(main, entry)
        return Host.followTo(ClassifyInfoSelectActivity2::class.java)
    }

    private fun openedProduct() = Host.followTo(CtDetailWebActivity::class.java).intent.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0)

    /** 全部分类 opens on the hot series and factories; a zone on the left lists its factories' series; one opens. */
    @Test
    fun hotSeriesAndFactoriesThenAZonesSeriesByFactory() {
        val classify = classify("全部分类")
        Host.waitFor(classify, "热门系列")
        assertTrue(Host.texts(classify).containsAll(listOf("RG 实感系列", "粘土人", "S.H.Figuarts", "热门厂商", "万代", "好微笑")))
        assertTrue("千值练" !in Host.texts(classify))
        Host.tapText(classify, "手办")
        Host.waitFor(classify, "ARTFX J")
        assertTrue(Host.texts(classify).containsAll(listOf("好微笑", "粘土人", "寿屋")))
        assertTrue("RG 实感系列" !in Host.texts(classify))
        Host.tapText(classify, "粘土人")
        assertEquals(6111, openedProduct())
    }

    /** 厂商 opens on the factories: the ranking, then A–Z with an index; a letter picks its group, a factory opens. */
    @Test
    fun factoriesByLetterWithTheIndex() {
        val classify = classify("厂商")
        Host.waitFor(classify, "品牌榜")
        val texts = Host.texts(classify)
        // The ranking by number of products: 万代 makes the most; then the letters H, Q, S, W and the index bar.
        assertEquals("万代", texts[texts.indexOf("品牌榜") + 1])
        assertEquals(listOf("H", "Q", "S", "W"), texts.takeLast(4))
        val index = classify.findViewById<ViewGroup>(R.id.classify_letter_num_view)
        val w = ArrayList<View>().also { index.findViewsWithText(it, "W", View.FIND_VIEWS_WITH_TEXT) }.single()
        Host.touch(w)
        assertTrue(w.isSelected)
        CatalogueSteps.tapInRow(classify, "万代", "查看更多")
        assertEquals(31, openedProduct())
    }
}
