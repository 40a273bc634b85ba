/*
 * Opens the notifications page from the letters screen and checks each row's texts and what
 * tapping each row starts. After every tap, Host.started() yields only the intents from that tap:
 * single() would fail on two, and the last check expects an empty list when a tap starts nothing.
 * The checks cover which activity class was started and the id it carries as an int extra. The end
 * of the test swipes until a second page loads, bringing the list from ten rows to twelve.
 */
package com.valtetor.dm78.ui.message

import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MessageSteps
import com.valtetor.dm78.testing.StandIn
import com.valtetor.dm78.ui.info.view.activity.CtDetailWebActivity
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.mine.detail.view.UserCenterActivity
import com.valtetor.dm78.ui.post.view.activity.PostDetailWebActivity2
import com.valtetor.dm78.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J33: the system notifications (the letters' top row), paged, each opening its target.
@RunWith(AppProcessRunner::class)
class NotificationsTest {

    @Before
    fun standIn() = StandIn.start()

    @Test
    fun notificationsArePagedAndOpenThePostTheProductTheMainScreenOrTheSender() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800010001", "north123")
        val notes = MessageSteps.openNotifications(MessageSteps.openLetters(main))
        val rows = MessageSteps.rows(notes)
        // Row texts that begin with the filter's prefix are dropped, so only the fixed texts are
        // compared, in the row's view order.
        assertEquals(listOf("手办少女", "回复了你的评论", "水口处理得真干净！", "RG 沙扎比 素组完成"),
            Host.texts(rows[0]).filterNot { it.startsWith("2026-") })
        assertEquals(listOf("系统通知", "活动通知", "年末模玩展报名开启，快来参加吧。"),
            Host.texts(rows[2]).filterNot { it.startsWith("2026-") })

        Host.tap(rows[0])
        val post = Host.started().single()
        assertEquals(PostDetailWebActivity2::class.java.name, post.component!!.className)
        // The post id travels as an int extra. The default 0 makes a missing extra fail the
        // assert.
        assertEquals(2001, post.getIntExtra(Constants.JUMP_POST_DETAIL_TID, 0))
        Host.tap(rows[1])
        val product = Host.started().single()
        assertEquals(CtDetailWebActivity::class.java.name, product.component!!.className)
        assertEquals(6001, product.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0))
        // A notice of link type url comes with no link here: the code opens the main screen.
        Host.tap(rows[2])
        // Mapping to class names checks that exactly one activity was started and that it is the
        // main screen.
        assertEquals(listOf(MainV2Activity::class.java.name), Host.started().map { it.component!!.className })
        // The sender's avatar opens the sender's page; the system (uid 0) has none.
        Host.tap(rows[3].findViewById(R.id.iv_avatar))
        val sender = Host.started().single()
        assertEquals(UserCenterActivity::class.java.name, sender.component!!.className)
        assertEquals(10002, sender.getIntExtra(Constants.JUMP_UID, 0))
        // This is the system row, whose sender has no page, so tapping its title must start
        // nothing.
        Host.tap(rows[2].findViewById(R.id.tv_title))
        assertEquals(emptyList<Any>(), Host.started())

        // Ten a page: swiping to the end loads the last two.
        val list = MessageSteps.list(notes)
        // Each poll swipes once more, because one swipe may come before the next page has loaded.
        // The target of 12 is the first page's ten rows plus the two that remain.
        Host.waitUntil("the second page") {
            Host.swipeUp(list)
            list.adapter!!.itemCount == 12
        }
        // One more swipe brings the newly loaded rows into view before the last row's texts are
        // read.
        Host.swipeUp(list)
        assertEquals("模玩老张", MessageSteps.column(notes, R.id.tv_title).last())
        // Index 3 of the last row's texts is its message content.
        assertEquals("周末一起去模型展？", Host.texts(MessageSteps.rows(notes).last())[3])
    }
}
