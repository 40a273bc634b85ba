/*
 * Opens the activities list from the recommend feed, waits for every shown row's cover, then
 * touches rows and checks the one intent each starts: a post page by tid, a link opened by
 * ACTION_VIEW, or a product page by item id. Each touch must start exactly one intent, because
 * single() fails on none or several. The last check depends on the earlier rows, because the 12th
 * row exists only after the list has loaded its second page.
 */
package com.valtetor.dm78.ui.home.view.activity

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.HomeSteps
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import com.valtetor.dm78.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// J6: the activities list, opened from the recommend feed's activities row, against the stand-in.
@RunWith(AppProcessRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExerciseActivityTest {

    @Before
    fun standIn() = StandIn.start()

    @Test
    fun theActivitiesListShowsEachActivityPagesOnAndOpensItsTarget() {
        val main = AccountSteps.openMainScreen()
        // The activities row, under the first three posts of the recommend feed.
        Host.waitFor(main, "千值练 合金 机甲 推荐")
        // Dragging by a negative third of the list's height moves the feed up, which brings the
        // activities row into view.
        Host.drag(HomeSteps.shownList(main), -HomeSteps.shownList(main).height / 3)
        Host.waitFor(main, "精彩活动", "查看更多")
        Host.tapText(main, "查看更多")
        val exercises = Host.followTo(ExerciseActivity::class.java)
        Host.waitFor(exercises, "活动中心")
        val list = exercises.findViewById<RecyclerView>(R.id.rvTheme)
        // Each row shows an activity's cover, newest activity first.
        Host.waitUntil("the activities' covers") {
            // childCount > 0 keeps all() from passing on a still-empty list, where it would be
            // true with no rows.
            list.childCount > 0 && (0 until list.childCount).all { list.getChildAt(it).findViewById<ImageView>(R.id.iv_image).drawable != null }
        }
        // Rows 0 and 1 must open tids 2003 and then 2001, so both the targets and the row order
        // are checked.
        HomeSteps.touchRow(list, 0)
        assertPost(2003, Host.started().single())
        HomeSteps.touchRow(list, 1)
        assertPost(2001, Host.started().single())
        // Rows 4 and 5 are not posts: one opens a web link and the other a product page with its
        // item id.
        HomeSteps.touchRow(list, 4)
        Host.started().single().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals(Uri.parse("https://www.site.example/class/5203.html"), it.data)
        }
        HomeSteps.touchRow(list, 5)
        Host.started().single().let {
            assertEquals(CtDetailWebActivity::class.java.name, it.component!!.className)
            assertEquals(9013, it.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))
        }
        // 12 activities, 10 a page: the last row, on page 2, is the oldest activity.
        HomeSteps.swipeToTheEnd(exercises, list)
        // Index 11 is the 12th row, present only after the swipe has paged past the first 10.
        HomeSteps.touchRow(list, 11)
        assertPost(2002, Host.started().single())
    }

    /**
     * A missing tid extra reads as 0 and fails the check for any nonzero tid.
     */
    private fun assertPost(tid: Int, intent: Intent) {
        assertEquals(PostDetailWebActivity2::class.java.name, intent.component!!.className)
        assertEquals(tid, intent.getIntExtra(Constants.JUMP_POST_DETAIL_TID, 0))
    }
}
