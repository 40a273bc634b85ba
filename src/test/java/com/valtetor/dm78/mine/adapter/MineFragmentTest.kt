package com.valtetor.dm78.mine.adapter

import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MineSteps
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.login.view.activity.LoginRegisterHomeActivity
import com.valtetor.dm78.ui.mine.letter.view.activity.LetterNotifyActivity
import com.valtetor.dm78.ui.mine.userget.activity.UserGetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J24: the Mine tab: logged out, its tab and the store's lead to login; logged in, the user's card and the unread dot
// (and a list the user has nothing in shows empty).
@RunWith(AppProcessRunner::class)
class MineFragmentTest {

    @Before
    fun standIn() = StandIn.start()

    @Test
    fun loggedOutTheTabsLeadToLoginThenTheCardAndTheUnreadDotShow() {
        val main = AccountSteps.openMainScreen()
        Host.tapText(main, "商城")
        Host.back(Host.followTo(LoginRegisterHomeActivity::class.java))
        val home = AccountSteps.openLoginFromMineTab(main)
        AccountSteps.logIn(home, "13800009002", "jie9002")

        MineSteps.openMineTab(main)
        val texts = Host.texts(main)
        assertTrue(texts.toString(), texts.containsAll(listOf("模友阿杰", "Lv3", "ID：9002")))
        val counts = listOf(R.id.tv_topic_num, R.id.tv_follow_num, R.id.tv_fans_num, R.id.tv_medal_num)
            .map { main.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("0", "2", "1", "2"), counts)
        Host.waitUntil("the unread dot") { MineSteps.redDotShows(main) }

        // A user with no owned products sees the empty list.
        val owned = MineSteps.openRow(main, "已入", UserGetActivity::class.java)
        Host.waitUntil("the empty list") { owned.findViewById<View>(R.id.include_empty_view_recy_common).isShown }
        Host.back(owned)

        Host.tap(main.findViewById(R.id.con_bell))
        Host.followTo(LetterNotifyActivity::class.java)
    }
}
