package com.valtetor.dm78.testing

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The user's steps of the Mine tab and users' pages: open the tab and its rows and counts, read a list, pick a
 * photo from the phone's albums and crop it as the phone's crop app does.
 */
object MineSteps {

    /** The Mine tab of the main screen, once the user's card has come. */
    fun openMineTab(main: MainV2Activity) {
        Host.tapText(main, "我的")
        Host.waitUntil("the Mine tab's card") { main.findViewById<View>(R.id.tv_user_name)?.isShown == true
            && Host.texts(main).any { it.startsWith("ID：") } }
    }

    /** Taps a row of the Mine tab (想入, 已入, 收藏, 词条评论, 词条评分...) and opens the screen it starts. */
    fun <T : Activity> openRow(main: MainV2Activity, row: String, screen: Class<T>): T {
        Host.tapText(main, row)
        return Host.followTo(screen)
    }

    /**
     * Taps a part of the user's card (its topics, follows, fans or medals count, or the user: the views that lie over
     * them) and opens the screen it starts.
     */
    fun <T : Activity> openCard(from: Activity, part: Int, screen: Class<T>): T {
        Host.tap(from.findViewById(part))
        return Host.followTo(screen)
    }

    /** The list of a screen, once its rows have come (at least this many). */
    fun list(screen: Activity, rows: Int = 1, id: Int = R.id.recy_data): RecyclerView {
        val list = screen.findViewById<RecyclerView>(id)
        Host.waitUntil("${screen.javaClass.simpleName}'s list") { (list.adapter?.itemCount ?: 0) >= rows }
        return list
    }

    /** The row of a list that shows this text. */
    fun row(list: RecyclerView, text: String): View = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { row -> texts(row).contains(text) } ?: throw AssertionError("no row of \"$text\" in the list")

    /** The texts of a view and its children, in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }.filter { it.isNotBlank() }

    /**
     * A user's pull up on a list that shows its end: the finger goes down low on the list's pull-to-refresh layout,
     * moves up and lifts; the layout loads more.
     */
    fun pullUp(list: View) {
        var layout = list
        while (layout !is SmartRefreshLayout) layout = layout.parent as View
        val x = layout.width / 2f
        val y = layout.height * 0.8f
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = MotionEvent.obtain(start, start + step * 16L, action, x, y - step * 40f, 0)
            .also { layout.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 10)
        Host.idle()
    }

    /**
     * Taps a tab over a pager and lets the screen draw its frames until the pager has scrolled to the tab's page (a
     * pager scrolls as it draws).
     */
    fun tapTab(screen: Activity, tab: String, pager: ViewPager) {
        Host.tapText(screen, tab)
        val root = screen.window.decorView
        Host.waitUntil("the pager to settle") {
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
            pager.scrollX == pager.currentItem * pager.width
        }
        Host.idle()
    }

    /** Whether the Mine tab's unread dot shows. */
    fun redDotShows(main: MainV2Activity): Boolean = main.findViewById<View>(R.id.view_red_point).isShown

    // region the phone's crop app (its photos: CommunitySteps)

    /**
     * The phone's crop app, which the screen started: it crops the picture it was given to the size asked (the whole
     * picture scaled), writes it where it was asked to as a JPEG and says done.
     */
    fun cropAsAsked(screen: Activity) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var request: Intent? = null
        Host.waitUntil("the crop request") {
            request = generateSequence { app.nextStartedActivity }.lastOrNull { it.action == "com.android.camera.action.CROP" } ?: request
            request != null
        }
        val crop = request!!
        val source = screen.contentResolver.openInputStream(crop.data!!)!!.use { BitmapFactory.decodeStream(it) }
        val size = crop.getIntExtra("outputX", source.width) to crop.getIntExtra("outputY", source.height)
        val cropped = Bitmap.createScaledBitmap(source, size.first, size.second, true)
        val output = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        screen.contentResolver.openOutputStream(output)!!.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, Intent())
        Host.idle()
    }

    // endregion
}
