package com.valtetor.dm78.ui.splash.view.activity

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.widgets.UserAgreeDlgFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

// J1: the manifest's launcher under the manifest's DmApplication, against the stand-in server; each test is a fresh
// install. Real graphics, so that Glide decodes the ad's picture as on a device.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashActivityTest {

    @Before
    fun standIn() = StandIn.start()

    private fun launcher(): SplashActivity =
        Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { Host.idle() }

    private fun privacyDialog(splash: SplashActivity): UserAgreeDlgFragment? =
        splash.supportFragmentManager.fragments.filterIsInstance<UserAgreeDlgFragment>().singleOrNull()

    /** The first start: the privacy dialog and its answer, the guide swiped to its last page, enter, the main screen. */
    private fun firstRun(answer: Int): MainV2Activity {
        val splash = launcher()
        val dialog = privacyDialog(splash)!!.requireDialog()
        assertTrue(dialog.isShowing)
        assertFalse(splash.isFinishing)
        Host.tap(dialog.findViewById<TextView>(answer))
        val guide = Host.followTo(GuideActivity::class.java)
        val enter = guide.findViewById<TextView>(R.id.btn_enter)
        val pager = guide.findViewById<ViewPager>(R.id.viewpager)
        repeat(3) {
            assertFalse(enter.isShown)
            Host.swipeToNext(pager)
        }
        Host.tap(enter)
        return Host.followTo(MainV2Activity::class.java).also { Host.followAll() }
    }

    private fun showsTheHomeTabFromTheStandIn(main: Activity) {
        // The newest recommended post of the feed and a promotion of the home page, under the main screen's tabs.
        Host.waitFor(main, "千值练 合金 机甲 推荐")
        assertTrue(Host.texts(main).containsAll(listOf("首页", "资料", "商城", "社区", "我的", "推荐", "限时特卖")))
    }

    @Test
    fun freshInstallAgreesAndEntersFromTheGuideToTheMainScreen() {
        showsTheHomeTabFromTheStandIn(firstRun(R.id.tv_agree))
    }

    /** A later start: no dialog, the ad screen with its countdown, then the main screen; the ad's picture. */
    private fun laterStartShowsTheAd(): Int {
        assertNull(privacyDialog(launcher()))
        val adver = Host.followTo(AdverActivity::class.java)
        val picture = adver.findViewById<ImageView>(R.id.iv_welcome)
        Host.waitUntil("the ad's picture") { picture.drawable != null }
        assertTrue(adver.findViewById<TextView>(R.id.iv_jump).text.matches(Regex("跳过 \\d 秒")))
        showsTheHomeTabFromTheStandIn(Host.followTo(MainV2Activity::class.java, 6_000).also { Host.followAll() })
        return shadowOf(picture.drawable).createdFromResId
    }

    @Test
    fun laterStartsShowTheBuiltInAdOnceThenTheOneDownloadedFromTheStandIn() {
        firstRun(R.id.tv_agree)
        Host.waitUntil("the splash ad to be saved") { File(Constants.SPLASH_DIR, "splash.srr").exists() }
        // The first time the ad screen shows an ad, it is the built-in picture (AdverActivity).
        assertEquals(R.drawable.adver, laterStartShowsTheAd())
        assertNotEquals(R.drawable.adver, laterStartShowsTheAd())
    }

    @Test
    fun notAgreeingStillEntersAndTheNextStartAsksAgain() {
        showsTheHomeTabFromTheStandIn(firstRun(R.id.tv_dont_agree))
        assertTrue(privacyDialog(launcher())!!.requireDialog().isShowing)
    }
}
