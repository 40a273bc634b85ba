/*
 * Starts from the logged-in user's fans list and opens another user's page. It checks that user's
 * card texts, threads and owned products, toggles following, and checks the extras passed to the
 * report screen and the chat screen. Last, from that user's fans list, it taps the logged-in
 * user's own row. The follow is refused, and the own page opened from there hides both the follow
 * and the message buttons. followButton looks up the view on each call, so each read shows its
 * current text.
 */
package com.valtetor.dm78.ui.mine

import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MineSteps
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.community.view.activity.ReportActivity
import com.valtetor.dm78.ui.mine.detail.view.UserCenterActivity
import com.valtetor.dm78.ui.mine.fans.activity.UserFansActivity
import com.valtetor.dm78.ui.mine.letter.view.activity.ChatActivity
import com.valtetor.dm78.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J31: another user's page, opened from my fans: their card, threads and owned products; unfollow and follow them,
// report them, write to them; following myself from their fans is refused; and my own page has no follow or message
// button. (Its share: CommunityShareTest.)
@RunWith(AppProcessRunner::class)
class UserCenterTest {

    @Before
    fun standIn() = StandIn.start()

    private fun followButton(page: UserCenterActivity) = page.findViewById<TextView>(R.id.tv_follow)

    @Test
    fun anotherUsersPageListsTheirPostsAndProductsAndFollowsReportsAndMessages() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000001", "zhang123")
        MineSteps.openMineTab(main)
        val fans = MineSteps.openCard(main, R.id.view_fans_mask, UserFansActivity::class.java)
        Host.tap(MineSteps.row(MineSteps.list(fans, 3), "机甲工坊"))
        val page = Host.followTo(UserCenterActivity::class.java)
        MineSteps.list(page, 2)
        val texts = Host.texts(page)
        // The card's texts, follow state and two thread titles must all be shown. On failure, the
        // message lists every text found.
        assertTrue(texts.toString(), texts.containsAll(listOf("机甲工坊", "Lv7", "ID：1003", "已关注", "私信",
            "水口处理用什么笔刀", "figma 新品开箱 三连发")))
        Host.tapText(page, "已入")
        Host.waitFor(page, "RG 牛高达", "HG 扎古 II")

        // The page opens already following, so the first tap unfollows and the second tap follows
        // again, and the button text follows each state.
        Host.tap(followButton(page))
        Host.waitUntil("the unfollow") { Host.lastToast() == "已取消关注" }
        assertEquals("关注", followButton(page).text)
        Host.tap(followButton(page))
        Host.waitUntil("the follow") { Host.lastToast() == "关注成功" }
        assertEquals("已关注", followButton(page).text)

        Host.tap(page.findViewById(R.id.iv_option_point))
        Host.tapText(page, "举报")
        val report = Host.followTo(ReportActivity::class.java)
        // The report screen gets the user's id and a page type of "user" under plain string keys.
        assertEquals(1003, report.intent.getIntExtra("JUMP_REPORT_ID", 0))
        assertEquals("user", report.intent.getStringExtra("JUMP_PAGE_TYPE"))
        Host.back(report)

        Host.tapText(page, "私信")
        val chat = Host.followTo(ChatActivity::class.java)
        // The chat screen gets the other user's uid and name as extras.
        assertEquals(1003, chat.intent.getIntExtra(Constants.JUMP_UID, 0))
        assertEquals("机甲工坊", chat.intent.getStringExtra("JUMP_USER_NAME"))
        Host.back(chat)

        // openCard also works from another user's page, and here it opens that user's fans.
        val theirFans = MineSteps.openCard(page, R.id.view_fans_mask, UserFansActivity::class.java)
        // Following myself from my row in their fans is refused, and the list is not left loading.
        Host.tap(MineSteps.row(MineSteps.list(theirFans, 1), "模玩老张").findViewById(R.id.follow_state_view))
        Host.waitUntil("the refusal") { Host.lastToast() == "不能关注自己" }
        // After the refusal the loading view must be hidden, so a refused follow leaves the list
        // usable.
        assertFalse(theirFans.findViewById<View>(R.id.con_loading).isShown)
        Host.tap(MineSteps.row(MineSteps.list(theirFans, 1), "模玩老张"))
        val mine = Host.followTo(UserCenterActivity::class.java)
        Host.waitFor(mine, "ID：1001")
        // On one's own page the follow button is not shown, and the message view is not shown
        // either.
        assertFalse(followButton(mine).isShown)
        assertFalse(mine.findViewById<View>(R.id.tv_personal_letter).isShown)
    }
}
