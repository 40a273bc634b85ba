/*
 * Checks the daily sign-in screen from the Mine tab for a user who starts with 150 points and
 * three signed days. The test checks the day grid and its rewards, then signs in with a tap (+10
 * points, a streak of 4, a toast). A second tap the same day must change nothing. The points page
 * must then list the day's record first. The days helper reads each grid cell as its day number,
 * or as "✓" when that number is hidden.
 */
package com.valtetor.dm78.ui.points

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MessageSteps
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.mine.point.view.activity.PointExActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

// J34: the daily sign-in from the Mine tab: the days and today's state, signing in, a second tap the same day.
@RunWith(AppProcessRunner::class)
class SignInTest {

    @Before
    fun standIn() = StandIn.start()

    /** The day texts of the grid: a signed day other than today shows its mark and no number. */
    private fun days(screen: android.app.Activity): List<String> =
        MessageSteps.rows(screen, R.id.recy_signin_items, R.id.tv_bottom_num).map { day ->
            day.findViewById<android.widget.TextView>(R.id.tv_center_day).takeIf { it.isShown }?.text?.toString() ?: "✓"
        }

    /**
     * isShown is false when the view or any ancestor is not visible, so a hidden container counts
     * as not shown.
     */
    private fun shows(screen: android.app.Activity, id: Int) = screen.findViewById<View>(id).isShown

    @Test
    fun signInTodayThenASecondTapDoesNothing() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800010003", "daily123")
        val signIn = MessageSteps.openSignIn(main)
        val texts = Host.texts(signIn)
        assertTrue(texts.toString(), texts.containsAll(listOf("今日还未签到", "我的积分：150", "今日签到 +10积分")))
        // The three signed days show their mark instead of a number; today and the days after show
        // 04 to 07.
        assertEquals(listOf("✓", "✓", "✓", "04", "05", "06", "07"), days(signIn))
        assertEquals(listOf("+ 5", "+ 5", "+ 10", "+ 10", "+ 15", "+ 15", "+ 30"),
            MessageSteps.column(signIn, R.id.tv_bottom_num, R.id.recy_signin_items))
        assertTrue(shows(signIn, R.id.include_go_signin))

        Host.tap(signIn.findViewById(R.id.con_signin_container2))
        // Worked numbers: the streak goes from 3 to 4, and the points go from 150 + 10 to 160.
        Host.waitFor(signIn, "已连续签到4天")
        assertEquals("签到成功", Host.lastToast())
        assertTrue(Host.texts(signIn).contains("我的积分：160"))
        assertFalse(shows(signIn, R.id.include_go_signin))
        assertTrue(shows(signIn, R.id.iv_signed_today))

        // Signed today: the code takes no second sign-in.
        val toasts = ShadowToast.shownToastCount()
        Host.tap(signIn.findViewById(R.id.con_signin_container2))
        // Idling gives any answer to the tap time to arrive before the toast count and the texts
        // are compared.
        Host.idle(1000)
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(Host.texts(signIn).containsAll(listOf("已连续签到4天", "我的积分：160")))

        // The points page lists the day's points first.
        Host.tapText(signIn, "积分兑换")
        val points = Host.followTo(PointExActivity::class.java)
        Host.waitUntil("the points log") { MessageSteps.rows(points, textId = R.id.tv_detail_msg).isNotEmpty() }
        assertEquals(listOf("连续签到第4天", "+10"),
            Host.texts(MessageSteps.rows(points, textId = R.id.tv_detail_msg).first()).filterNot { it.startsWith("20") })
        assertTrue(Host.texts(points).contains("我的积分：160"))
    }
}
