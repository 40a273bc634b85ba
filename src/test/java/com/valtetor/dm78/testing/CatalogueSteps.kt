package com.valtetor.dm78.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.splash.view.activity.SplashActivity
import com.valtetor.dm78.widgets.UserAgreeDlgFragment
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** The catalogue's steps: from the launcher to the main screen and its Info tab, and a user's moves on its lists. */
object CatalogueSteps {

    /**
     * Starts the app from the launcher and goes to the main screen: on a fresh install agree in the privacy dialog and
     * enter from the guide's last page; on a later start let the ad screen count down.
     */
    fun mainScreen(): MainV2Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { Host.idle() }
        if (splash.supportFragmentManager.fragments.any { it is UserAgreeDlgFragment }) {
            return AccountSteps.agreeAndEnter(splash, 10_000)
        }
        return Host.followTo(MainV2Activity::class.java, 10_000).also { Host.followAll() }
    }

    /** The main screen with its Info tab (资料) chosen. */
    fun infoTab(): MainV2Activity = mainScreen().also { Host.tapText(it, "资料") }

    /**
     * Taps a pager's tab and lets the frames run that scroll the pager to its page (a pager's smooth scroll moves
     * when the screen draws).
     */
    fun tapTab(activity: Activity, title: String) {
        // A tab off the strip's edge: the user first drags the strip until it shows.
        val tab = Host.windows(activity).firstNotNullOfOrNull { findText(it, title) }
        var strip = tab?.parent
        while (strip != null && strip !is HorizontalScrollView) strip = strip.parent
        if (tab != null && strip is HorizontalScrollView && !tab.getGlobalVisibleRect(Rect())) {
            val at = IntArray(2).also { tab.getLocationOnScreen(it) }
            val from = IntArray(2).also { strip.getLocationOnScreen(it) }
            strip.scrollBy(at[0] - from[0] - strip.width / 2, 0)
            Host.idle()
        }
        Host.tapText(activity, title)
        val screen = activity.window.decorView
        repeat(10) {
            screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)))
            Host.idle(50)
        }
    }

    /** Types into a text box and presses the keyboard's action key, which sends the action that the box declares. */
    fun typeAndSubmit(field: TextView, text: String) {
        Host.type(field, text)
        field.onEditorAction(field.imeOptions and EditorInfo.IME_MASK_ACTION)
        Host.idle()
    }

    /** The text of the newest toast. */
    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits until the text shows on the activity's screen. */
    fun waitForText(activity: Activity, text: String, timeoutMs: Long = 15_000) =
        Host.waitUntil("\"$text\" on ${activity.javaClass.simpleName}", timeoutMs) { text in Host.texts(activity) }

    /** The list that shows this text. */
    fun listShowing(activity: Activity, text: String): RecyclerView {
        var view: View = Host.viewWithText(activity, text)
        while (view !is RecyclerView) view = view.parent as View
        return view
    }

    /**
     * A finger's swipe up over the view: down at its middle, up by most of its height, and off; the screen's views
     * take the touches as on a device (a list scrolls, and at its end a refresh layout pulls up its footer and loads).
     */
    fun fingerSwipeUp(activity: Activity, view: View) {
        val shown = Rect().also { view.getGlobalVisibleRect(it) }
        val x = shown.exactCenterX()
        val from = shown.top + shown.height() * 0.9f
        val length = shown.height() * 0.8f
        val down = SystemClock.uptimeMillis()
        val screen = activity.window.decorView
        fun touch(action: Int, step: Int, y: Float) =
            MotionEvent.obtain(down, down + step * 50L, action, x, y, 0).also { screen.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0, from)
        for (step in 1..12) touch(MotionEvent.ACTION_MOVE, step, from - length * step / 12)
        touch(MotionEvent.ACTION_UP, 13, from - length)
        Host.idle()
    }

    /** A finger's tap on the view, as the screen takes it (for views that read the touch rather than a click). */
    fun fingerTap(activity: Activity, view: View) {
        val shown = Rect().also { view.getGlobalVisibleRect(it) }
        val down = SystemClock.uptimeMillis()
        for ((action, time) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 80L)) {
            MotionEvent.obtain(down, down + time, action, shown.exactCenterX(), shown.exactCenterY(), 0)
                .also { activity.window.decorView.dispatchTouchEvent(it); it.recycle() }
        }
        Host.idle()
    }

    /** Taps the text in the row of the list that shows the row's text (e.g. a row's button). */
    fun tapInRow(activity: Activity, rowText: String, text: String) {
        val rows = Host.windows(activity).flatMap { rowsOf(it) }
        val row = rows.firstOrNull { texts(it).contains(rowText) && texts(it).contains(text) }
            ?: throw AssertionError("no row with \"$rowText\" and \"$text\" on ${activity.javaClass.simpleName}")
        var view: View = Host.viewWithText(activity, text).let { first -> findText(row, text) ?: first }
        while (!view.isClickable && view.parent is View) view = view.parent as View
        Host.tap(view)
    }

    /** The views with this id that show on screen, under the view. */
    fun shownViews(view: View, id: Int): List<View> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view.id == id -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { shownViews(view.getChildAt(it), id) }
        else -> emptyList()
    }

    private fun rowsOf(view: View): List<View> = when {
        view is RecyclerView -> (0 until view.childCount).map { view.getChildAt(it) }
        view is ViewGroup -> (0 until view.childCount).flatMap { rowsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun findText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** Swipes the list up, as a user does, until the text shows (more pages may load on the way). */
    fun swipeUpUntil(activity: Activity, list: RecyclerView, text: String) {
        Host.waitUntil("\"$text\" after swiping the list up") {
            (text in Host.texts(activity)).also { if (!it) fingerSwipeUp(activity, list) }
        }
    }
}
