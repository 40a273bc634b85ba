package com.valtetor.dm78.testing

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.mine.letter.view.activity.ChatActivity
import com.valtetor.dm78.ui.mine.letter.view.activity.LetterNotifyActivity
import com.valtetor.dm78.ui.mine.message.view.activity.MessageNotifyActivity2
import com.valtetor.dm78.ui.mine.point.view.activity.PointExActivity
import com.valtetor.dm78.ui.mine.signin.view.activity.SignInActivity
import org.robolectric.RuntimeEnvironment

/**
 * The user's steps of messages, sign-in and points: from the Mine tab to the letters (the bell), a chat, the
 * notifications, the sign-in page and the points page; reading a list's rows; opening a push notification.
 *
 * The seeded users of this area (stubs/server/data.json, 10001-10004) log in with [AccountSteps.logIn]:
 * 13800010001 / north123 (信使阿北: three conversations, twelve notifications, 300 points, twelve points-log rows),
 * 13800010002 / south123 (模友小南, 40 points), 13800010003 / daily123 (签到达人, signed the last three days, not
 * today).
 */
object MessageSteps {

    /** Mine tab → the bell: the letters (conversations, with the notifications row on top), once loaded. */
    fun openLetters(main: MainV2Activity): LetterNotifyActivity {
        MineSteps.openMineTab(main)
        Host.tap(main.findViewById(R.id.con_bell))
        return Host.followTo(LetterNotifyActivity::class.java).also { waitForRows(it) }
    }

    /** Mine tab → 签到: the sign-in page, once its days have come. */
    fun openSignIn(main: MainV2Activity): SignInActivity {
        MineSteps.openMineTab(main)
        Host.tap(main.findViewById(R.id.include_signin))
        return Host.followTo(SignInActivity::class.java).also { screen ->
            Host.waitUntil("the sign-in days") { list(screen, R.id.recy_signin_items).childCount > 0 }
        }
    }

    /** Mine tab → 积分: the points page, once its prizes have come. */
    fun openPoints(main: MainV2Activity): PointExActivity {
        MineSteps.openMineTab(main)
        Host.tapText(main, "积分")
        return Host.followTo(PointExActivity::class.java).also { screen ->
            Host.waitUntil("the prizes") { list(screen, R.id.recy_point_list).childCount > 0 }
        }
    }

    /** The letters' top row → the notifications, once loaded. */
    fun openNotifications(letters: LetterNotifyActivity): MessageNotifyActivity2 {
        Host.tapText(letters, "通知")
        return Host.followTo(MessageNotifyActivity2::class.java).also { waitForRows(it) }
    }

    /** Taps the conversation with this user: the chat, once its messages have come. */
    fun openChat(letters: LetterNotifyActivity, name: String): ChatActivity {
        Host.tap(rowWith(letters, R.id.tv_title, name).findViewById(R.id.con_content_wrapper))
        return Host.followTo(ChatActivity::class.java).also { waitForRows(it, textId = R.id.tv_msg_content) }
    }

    /** Types the message into the chat's box and taps send. */
    fun send(chat: ChatActivity, text: String) {
        Host.type(chat.findViewById(R.id.et_input_msg), text)
        Host.tap(chat.findViewById(R.id.tv_send))
    }

    fun list(screen: Activity, id: Int = R.id.recy_data): RecyclerView = screen.findViewById(id)

    fun waitForRows(screen: Activity, id: Int = R.id.recy_data, textId: Int = R.id.tv_title) =
        Host.waitUntil("the rows of ${screen.javaClass.simpleName}") { rows(screen, id, textId).isNotEmpty() }

    /** The rows of a list that show on the screen (header and footer rows apart: those without a text of the id). */
    fun rows(screen: Activity, id: Int = R.id.recy_data, textId: Int = R.id.tv_title): List<View> {
        val list = list(screen, id)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.isShown && it.findViewById<View>(textId) != null }
    }

    /** The texts of one view of each row (e.g. each conversation's name). */
    fun column(screen: Activity, textId: Int, id: Int = R.id.recy_data): List<String> =
        rows(screen, id, textId).map { it.findViewById<TextView>(textId).text.toString() }

    /** The row whose text of the id is this. */
    fun rowWith(screen: Activity, textId: Int, text: String, id: Int = R.id.recy_data): View =
        rows(screen, id, textId).firstOrNull { it.findViewById<TextView>(textId).text.toString() == text }
            ?: throw AssertionError("no row \"$text\" on ${screen.javaClass.simpleName}: ${column(screen, textId, id)}")

    /**
     * JPush shows a notification with this text and these extras (JSON), and the user opens it: JPush hands the open
     * to the app's receivers as its SDK does, to the JPushMessageReceiver that the manifest declares for
     * RECEIVE_MESSAGE and to the receivers declared for NOTIFICATION_OPENED, each a NOTIFICATION_OPENED intent with the
     * text (ALERT) and the extras (EXTRA); the system delivers it to each (a new receiver, onReceive).
     */
    fun openPushNotification(alert: String, extras: String) {
        val app = RuntimeEnvironment.getApplication()
        val opened = Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.packageName)
            .putExtra("cn.jpush.android.ALERT", alert).putExtra("cn.jpush.android.EXTRA", extras)
        val receivers = listOf("cn.jpush.android.intent.RECEIVE_MESSAGE", opened.action!!).flatMap {
            app.packageManager.queryBroadcastReceivers(Intent(it).setPackage(app.packageName), 0)
        }
        check(receivers.size == 2) { "the manifest's JPush receivers: ${receivers.map { it.activityInfo.name }}" }
        for (receiver in receivers) {
            val delivered = Intent(opened).setClassName(app, receiver.activityInfo.name)
            (Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver)
                .onReceive(app, delivered)
        }
        Host.idle()
    }
}
