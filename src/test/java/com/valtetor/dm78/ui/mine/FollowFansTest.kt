/*
 * Follows a fan back from the fans list, then unfollows the same user from the follow list. It
 * checks that the Mine tab's follow count rises by one and then returns to where it started. The
 * starting count is read once, and every later check is relative to it, so the test holds whatever
 * that count is. Each list is opened from a card on the Mine tab, marked as left while it is in
 * front, and closed with backToMine so the tab shows again and its count can be polled.
 */
package com.valtetor.dm78.ui.mine

import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MineSteps
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.mine.fans.activity.UserFansActivity
import com.valtetor.dm78.ui.mine.follow.activity.UserFollowActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J29: follows and fans: follow a fan back from the fans list and unfollow them from the follow list; the Mine tab's
// count follows.
@RunWith(AppProcessRunner::class)
class FollowFansTest {

    @Before
    fun standIn() = StandIn.start()

    /**
     * Reads the follow count as text; the test converts it to an Int once and compares later
     * values as strings.
     */
    private fun followCount(main: MainV2Activity) = main.findViewById<TextView>(R.id.tv_follow_num).text.toString()

    /** Back from a list to the Mine tab, which shows its counts anew. */
    private fun backToMine(list: android.app.Activity, main: MainV2Activity) {
        Host.back(list)
        // The count is not assumed fresh at this point. Callers poll it with waitUntil after the
        // tab resumes.
        Host.comeBack(main)
    }

    @Test
    fun followAFanBackAndUnfollowThemAndTheCountsChange() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800000001", "zhang123")
        MineSteps.openMineTab(main)
        val follows = followCount(main).toInt()

        val fans = MineSteps.openCard(main, R.id.view_fans_mask, UserFansActivity::class.java)
        Host.leave(main)
        val fanList = MineSteps.list(fans, 3)
        // Each row reads name, level and follow state. The first fan is not yet followed back,
        // while the second is already mutual.
        assertEquals(listOf("手办少女", "Lv1", "关注"), Host.texts(MineSteps.row(fanList, "手办少女")))
        assertEquals(listOf("机甲工坊", "Lv7", "互相关注"), Host.texts(MineSteps.row(fanList, "机甲工坊")))
        Host.tap(MineSteps.row(fanList, "手办少女").findViewById(R.id.follow_state_view))
        Host.waitUntil("the follow") { Host.lastToast() == "关注成功" }
        assertEquals("互相关注", Host.texts(MineSteps.row(fanList, "手办少女")).last())
        backToMine(fans, main)
        // The target is built as a string because the view holds text. For example, a starting
        // count of 5 waits for "6".
        Host.waitUntil("the new follow count") { followCount(main) == (follows + 1).toString() }

        val followed = MineSteps.openCard(main, R.id.view_follow_mask, UserFollowActivity::class.java)
        Host.leave(main)
        val followList = MineSteps.list(followed, follows + 1)
        // take(4) covers the screen title plus the first row, so the newly followed user must head
        // the follow list.
        assertEquals(listOf("我的关注", "手办少女", "Lv1", "互相关注"), Host.texts(followed).take(4))
        Host.tap(MineSteps.row(followList, "手办少女").findViewById(R.id.follow_state_view))
        Host.waitUntil("the unfollow") { Host.lastToast() == "已取消关注" }
        // After the unfollow the row's last text returns to the plain follow state, while the row
        // stays in the list.
        assertEquals("关注", Host.texts(MineSteps.row(followList, "手办少女")).last())
        backToMine(followed, main)
        Host.waitUntil("the follow count back") { followCount(main) == follows.toString() }
    }
}
