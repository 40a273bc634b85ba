/*
 * Checks where the Home tab's outside links lead: the Taobao logo, an activity row linked to a
 * Taobao shop, and a mini-program row. Taobao's presence is controlled by installTaobao, which
 * adds its package to Robolectric's shadow package manager. The first test taps the logo once
 * before and once after the install, so the same control is seen both refusing with a toast and
 * starting the shop intent. The WeChat case installs nothing and expects a toast with no intent.
 */
package com.valtetor.dm78.ui.home.view.fragment

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.HomeSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.home.view.activity.ExerciseActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

// J37: the outside shops and mini-programs that the Home tab links to. Taobao and WeChat are other apps: a device
// here has neither, unless the host installs Taobao.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTabFragmentTest {

    @Before
    fun standIn() = StandIn.start()

    /**
     * The PackageInfo carries only the package name.
     */
    private fun installTaobao() = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })

    private fun assertTaobao(link: String, intent: Intent) {
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(link), intent.data)
        // Masking with FLAG_ACTIVITY_NEW_TASK checks only that bit, so flags such as NEW_TASK plus
        // CLEAR_TOP still pass.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun theTaobaoLogoOpensTheShopInTheTaobaoAppOrSaysItIsMissing() {
        val main = AccountSteps.openMainScreen()
        val logo = main.findViewById<View>(R.id.iv_taobao_logo)
        Host.tap(logo)
        // While Taobao is missing, the tap starts no intent at all and shows only the toast.
        assertEquals(emptyList<Intent>(), Host.started())
        assertEquals("您还没有安装淘宝客户端!", Host.lastToast())
        installTaobao()
        Host.tap(logo)
        assertTaobao("taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=100000000", Host.started().single())
    }

    @Test
    fun anActivityOpensItsTaobaoShopAndAMiniProgramGoesThroughWeChat() {
        // Taobao is installed before the main screen opens, so the app finds it already present
        // when the row is touched.
        installTaobao()
        val main = AccountSteps.openMainScreen()
        Host.waitFor(main, "千值练 合金 机甲 推荐")
        Host.drag(HomeSteps.shownList(main), -HomeSteps.shownList(main).height / 3)
        Host.tapText(main, "查看更多")
        val list = Host.followTo(ExerciseActivity::class.java).findViewById<RecyclerView>(R.id.rvTheme)
        // More than 3 rows are needed so that rows 2 and 3 exist before they are touched.
        Host.waitUntil("the activities") { list.childCount > 3 }
        HomeSteps.touchRow(list, 2)
        assertTaobao("taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=5201", Host.started().single())
        // The mini-program goes to WeChat's SDK, which finds no WeChat app here.
        HomeSteps.touchRow(list, 3)
        // The WeChat path ends with a toast and no started intent.
        assertEquals(emptyList<Intent>(), Host.started())
        assertEquals("未安装微信客户端", Host.lastToast())
    }
}
