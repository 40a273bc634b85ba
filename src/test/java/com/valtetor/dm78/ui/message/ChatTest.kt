/*
 * Drives the private-message screens through MessageSteps, AccountSteps and Host: it logs in,
 * reads the conversation list column by column, deletes a row, opens a chat and sends a message.
 * Rows are found by the text in one of their views, and most assertions compare whole columns in
 * on-screen order. The first test then logs out and logs in as the receiving account to check that
 * the sent message reached that account's list. The second test checks that a blank message
 * changes nothing.
 */
package com.valtetor.dm78.ui.message

import com.valtetor.dm78.R
import com.valtetor.dm78.testing.AccountSteps
import com.valtetor.dm78.testing.AppProcessRunner
import com.valtetor.dm78.testing.Host
import com.valtetor.dm78.testing.MessageSteps
import com.valtetor.dm78.testing.ProcessPerTest
import com.valtetor.dm78.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

// J32: private messages from the Mine tab's bell: the conversations, delete one, open a chat, send a message that
// the other user's conversations then show.
@RunWith(AppProcessRunner::class)
@ProcessPerTest
class ChatTest {

    @Before
    fun standIn() = StandIn.start()

    /**
     * Finds the row whose title shows the name and returns its unread badge text. It returns null
     * when the badge is not shown, so a read conversation asserts as null rather than as an empty
     * or zero count.
     */
    private fun unread(screen: android.app.Activity, name: String): String? =
        MessageSteps.rowWith(screen, R.id.tv_title, name).findViewById<android.widget.TextView>(R.id.tv_unread_count)
            .takeIf { it.isShown }?.text?.toString()

    @Test
    fun deleteAConversationAndSendAMessageThatTheOtherUserSees() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800010001", "north123")
        val letters = MessageSteps.openLetters(main)
        // The list runs newest conversation first. The next assert reads the last-message column
        // in the same row order.
        assertEquals(listOf("模友小南", "签到达人", "涂装阿西"), MessageSteps.column(letters, R.id.tv_title))
        assertEquals(listOf("好的，谢谢！", "连上了，七天一轮有大奖。", "出一套二手喷笔，有兴趣吗？"),
            MessageSteps.column(letters, R.id.tv_msg_content))
        assertEquals("1", unread(letters, "模友小南"))

        // Tapping the row's right-hand view deletes that conversation. The wait polls until only
        // two titles remain, because the deletion is not finished when the tap returns.
        Host.tap(MessageSteps.rowWith(letters, R.id.tv_title, "涂装阿西").findViewById(R.id.view_right))
        Host.waitUntil("the conversation deleted") { MessageSteps.column(letters, R.id.tv_title) == listOf("模友小南", "签到达人") }

        val chat = MessageSteps.openChat(letters, "模友小南")
        // Marks the list as left while the chat is in front; comeBack further down brings it back,
        // so the list can reload.
        Host.leave(letters)
        assertEquals(listOf("你好，请问RG沙扎比的水贴怎么贴？", "先泡温水十秒，再用棉签压平。", "好的，谢谢！"),
            MessageSteps.column(chat, R.id.tv_msg_content))
        MessageSteps.send(chat, "周末一起去模型展吗？")
        Host.waitUntil("the message in the chat") {
            MessageSteps.column(chat, R.id.tv_msg_content).lastOrNull() == "周末一起去模型展吗？"
        }
        // One's own message stands on the right, its avatar after it.
        val mine = MessageSteps.rowWith(chat, R.id.tv_msg_content, "周末一起去模型展吗？")
        // Gets the on-screen x coordinate of a view inside the sent row. The assert holds when the
        // avatar starts further right than the message text.
        fun left(id: Int) = IntArray(2).also { mine.findViewById<android.view.View>(id).getLocationOnScreen(it) }[0]
        assertTrue(left(R.id.iv_avatar) > left(R.id.tv_msg_content))
        Host.back(chat)
        Host.comeBack(letters)
        // Back on the list, reloaded: the conversation was read, the deleted one stays deleted.
        Host.waitUntil("the list reloaded") { MessageSteps.column(letters, R.id.tv_msg_content).first() == "周末一起去模型展吗？" }
        assertEquals(listOf("模友小南", "签到达人"), MessageSteps.column(letters, R.id.tv_title))
        assertEquals(null, unread(letters, "模友小南"))
        Host.back(letters)

        // logOut returns the activity that the next login continues on, and that activity serves
        // as the main screen for the second account.
        val again = AccountSteps.logOut(main)
        AccountSteps.logIn(again, "13800010002", "south123")
        val theirs = MessageSteps.openLetters(again)
        // The receiver has exactly one conversation, titled with the sender's nickname, holding
        // the sent text with one unread message.
        assertEquals(listOf("信使阿北"), MessageSteps.column(theirs, R.id.tv_title))
        assertEquals(listOf("周末一起去模型展吗？"), MessageSteps.column(theirs, R.id.tv_msg_content))
        assertEquals("1", unread(theirs, "信使阿北"))
    }

    /** The send key with an empty box (or only spaces) sends nothing: the chat stays as it was, sending stays on. */
    @Test
    fun anEmptyMessageIsNotSent() {
        val main = AccountSteps.openMainScreen()
        AccountSteps.logIn(main, "13800010001", "north123")
        val chat = MessageSteps.openChat(MessageSteps.openLetters(main), "签到达人")
        val before = MessageSteps.column(chat, R.id.tv_msg_content)
        // Three spaces count as empty. The one-second idle gives any send time to show before the
        // column is compared with its earlier copy.
        MessageSteps.send(chat, "   ")
        Host.idle(1000)
        assertEquals(before, MessageSteps.column(chat, R.id.tv_msg_content))
        // tv_send is still selected afterwards, which is how this test tells that sending stays
        // on.
        assertTrue(chat.findViewById<android.view.View>(R.id.tv_send).isSelected)
        assertFalse(chat.isFinishing)
    }
}
