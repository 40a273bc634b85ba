package com.valtetor.dm78.info.fragment

import android.content.Intent
import android.content.pm.PackageInfo
import com.facebook.drawee.view.SimpleDraweeView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.CatalogueSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.classify.view.activity.ClassifyInfoSelectActivity2
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.ui.info.view.activity.InfoDetailZqActivity
import com.valtetor.dm78.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

// J7: the Info tab (资料) of the main screen, reached from the launcher.
@RunWith(AppProcessRunner::class)
class InfoHomeFragmentTest {

    @Before
    fun standIn() = StandIn.start()

    /** The hot list: the most viewed products first, the next page on a swipe up; a product opens its page. */
    @Test
    fun hotListPagesThroughTheProductsAndOpensOne() {
        val main = CatalogueSteps.infoTab()
        Host.waitFor(main, "MGEX 强袭自由高达")
        val list = CatalogueSteps.listShowing(main, "MGEX 强袭自由高达")
        val cover = list.getChildAt(0).findViewById<SimpleDraweeView>(R.id.iv_fresco)
        Host.waitUntil("the first card's cover") { cover.hierarchy.hasImage() }
        CatalogueSteps.swipeUpUntil(main, list, "转轮可动 蜘蛛侠")
        assertEquals(20, list.adapter!!.itemCount)
        Host.tapText(main, "转轮可动 蜘蛛侠")
        val product = Host.followTo(CtDetailWebActivity::class.java)
        assertEquals(6031, product.intent.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))
    }

    /** The zone grid: a zone opens its page; 全部分类 and 厂商 open the classify screen on their zone. */
    @Test
    fun zoneGridOpensAZoneOrTheClassifyScreen() {
        val main = CatalogueSteps.infoTab()
        Host.tapText(main, "机甲")
        val zone = Host.followTo(InfoDetailZqActivity::class.java).intent
        assertEquals(4, zone.getIntExtra(Constants.JUMP_ZID, 0))
        assertEquals("机甲", zone.getStringExtra(Constants.JUMP_TITLE))
        Host.tapText(main, "全部分类")
        assertEquals(-1, Host.followTo(ClassifyInfoSelectActivity2::class.java).intent.getIntExtra(Constants.JUMP_ZID, 0))
        Host.tapText(main, "厂商")
        assertEquals(9, Host.followTo(ClassifyInfoSelectActivity2::class.java).intent.getIntExtra(Constants.JUMP_ZID, 0))
    }

    /** The 78 shop shortcut opens its shop in the Taobao app. */
    @Test
    fun theShopShortcutOpensItsTaobaoShop() {
        val main = CatalogueSteps.infoTab()
        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })
        Host.tap(main.findViewById(R.id.iv_78_shop))
        val taobao = Host.started().single()
        assertEquals(Intent.ACTION_VIEW, taobao.action)
        assertEquals("taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=105027704", taobao.dataString)
    }
}
