package com.valtetor.dm78.ui.info.view.activity

import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.CatalogueSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.classify.view.activity.ClassifyInfoSelectActivity2
import com.valtetor.dm78.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J8: one zone's page, opened from the Info tab's zone grid: its series chips and its products, hot and new.
@RunWith(AppProcessRunner::class)
class InfoDetailZqActivityTest {

    @Before
    fun standIn() = StandIn.start()

    private fun zonePage(): InfoDetailZqActivity {
        val main = CatalogueSteps.infoTab()
        Host.waitFor(main, "MGEX 强袭自由高达")
        Host.tapText(main, "高达")
        return Host.followTo(InfoDetailZqActivity::class.java).also { Host.waitFor(it, "RG 沙扎比") }
    }

    private fun List<String>.before(first: String, second: String) = indexOf(first) in 0 until indexOf(second)

    @Test
    fun zonePageShowsItsSeriesAndItsProductsHotThenNew() {
        val zone = zonePage()
        val texts = Host.texts(zone)
        assertTrue(texts.containsAll(listOf("高达", "RG 实感系列", "MG 大师系列", "HG 高级系列", "PG 完美系列", "全部分类")))
        // 热评单品: the zone's most viewed first; 新品入库: the newest first.
        assertTrue(texts.before("MGEX 强袭自由高达", "PG 独角兽高达") && texts.before("PG 独角兽高达", "RG 沙扎比"))
        assertTrue("风灵" !in texts.joinToString())
        CatalogueSteps.tapTab(zone, "新品入库")
        Host.waitFor(zone, "HG 风灵高达")
        assertTrue(Host.texts(zone).before("HG 风灵高达", "MGEX 强袭自由高达"))
    }

    /** A series chip opens that series' page; the last chip, 全部分类, the classify screen on this zone. */
    @Test
    fun seriesChipsOpenTheSeriesPageOrTheClassifyScreen() {
        val zone = zonePage()
        Host.tapText(zone, "MG 大师系列")
        assertEquals(6102, Host.followTo(CtDetailWebActivity::class.java).intent.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))
        Host.tapText(zone, "全部分类")
        assertEquals(1, Host.followTo(ClassifyInfoSelectActivity2::class.java).intent.getIntExtra(Constants.JUMP_ZID, 0))
    }
}
