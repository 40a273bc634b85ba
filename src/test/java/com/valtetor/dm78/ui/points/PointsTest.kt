package com.valtetor.dm78.ui.points

import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MessageSteps
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.mine.point.view.activity.PointExRegularActivity
import com.valtetor.dm78.widgets.dlgfragment.PointExResultDlgFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J35: points from the Mine tab: the prizes, exchange one (points taken, the record listed), the points log paged,
// the rules page; a prize that costs more than the user's points.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
class PointsTest {

    @Before
    fun standIn() = StandIn.start()

    /**
     * Finds the prize row whose head text equals the name; this row is the tap target for an
     * exchange.
     */
    private fun prize(screen: android.app.Activity, name: String) =
        MessageSteps.rowWith(screen, R.id.tv_point_msg_head, name, R.id.recy_point_list)

    /**
     * Flattens each prize row to its texts joined by a space, e.g. "喷漆套装 400积分", so the whole list
     * compares against a list of strings.
     */
    private fun prizes(screen: android.app.Activity) = MessageSteps.rows(screen, R.id.recy_point_list, R.id.tv_point_msg_head)
        .map { Host.texts(it).joinToString(" ") }

    /**
     * Picks the log rows by their detail-message view only.
     */
    private fun records(screen: android.app.Activity) = MessageSteps.rows(screen, textId = R.id.tv_detail_msg)

    @Test
    fun exchangeAPrizeAndPageTheLogAndReadTheRules() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800010001", "north123")
        val points = MessageSteps.openPoints(main)
        assertTrue(Host.texts(points).contains("我的积分：300"))
        assertEquals(listOf("模型专用水口钳 200积分", "定制徽章 已兑换", "喷漆套装 400积分", "RG 自由高达 1000积分"), prizes(points))
        // The log loads on its own, after the prizes; without this wait, later reads of records
        // could see an empty list.
        Host.waitUntil("the points log") { records(points).isNotEmpty() }

        Host.tap(prize(points, "模型专用水口钳"))
        // The exchange answers asynchronously, so the test waits until the result dialog fragment
        // is actually showing before it reads the dialog's texts.
        Host.waitUntil("the exchange") {
            points.supportFragmentManager.fragments.any { it is PointExResultDlgFragment && it.dialog?.isShowing == true }
        }
        val dialog = points.supportFragmentManager.fragments.filterIsInstance<PointExResultDlgFragment>().single()
        assertTrue(Host.texts(dialog.requireDialog().window!!.decorView).contains("模型专用水口钳"))
        Host.tapText(points, "开心收下")
        Host.waitFor(points, "我的积分：100")
        // Worked numbers: 300 − 200 = 100, and the exchanged prize keeps its first place but now
        // reads as exchanged.
        assertEquals("模型专用水口钳 已兑换", prizes(points).first())
        Host.waitUntil("the record listed") { Host.texts(records(points).first()).contains("兑换模型专用水口钳") }
        assertEquals("-200", records(points).first().findViewById<android.widget.TextView>(R.id.tv_point_msg).text.toString())

        // Ten records a page: the seeded twelve and the new one.
        val list = MessageSteps.list(points)
        // Each swipe may load one more page, so the test swipes until the adapter holds 1 + 13
        // items.
        Host.waitUntil("the second page") {
            Host.swipeUp(list)
            list.adapter!!.itemCount == 1 + 13
        }
        Host.swipeUp(list)
        // Once every page is in, the oldest record, the registration reward, is the last one.
        assertEquals("注册奖励", MessageSteps.column(points, R.id.tv_detail_msg).last())

        Host.tapText(points, "兑换规则")
        val rules = Host.followTo(PointExRegularActivity::class.java)
        assertTrue(Host.texts(rules).toString(), Host.texts(rules).any { it.startsWith("1. 每个奖品每人限兑一次") })
    }

    /** Too few points: the server's message; the points stay. */
    @Test
    fun tooFewPointsGiveTheMessage() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800010002", "south123")
        val points = MessageSteps.openPoints(main)
        assertTrue(Host.texts(points).contains("我的积分：40"))
        Host.tap(prize(points, "定制徽章"))
        // The refusal arrives as a toast (40 is below the cost of 50), and the balance line is
        // read again afterwards.
        Host.waitUntil("the refusal") { Host.lastToast() == "积分不足" }
        assertTrue(Host.texts(points).contains("我的积分：40"))
        assertEquals(listOf("模型专用水口钳 200积分", "定制徽章 50积分", "喷漆套装 400积分", "RG 自由高达 1000积分"), prizes(points))
    }
}
