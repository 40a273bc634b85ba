package com.valtetor.dm78.testing

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The host's and the user's part, for the tests and the start: the system's (start what the app starts, let the
 * main looper and time run) and the user's (tap, swipe, read the screen). Nothing here calls the app's own code
 * in place of a screen.
 */
object Host {

    /**
     * Lets the app run for about this long: its main looper keeps pace with the clock (frames, delayed work), its
     * background work goes on, and the services it starts are started as the system does.
     */
    fun idle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        do {
            startServices()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun startServices() {
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.forEach { intent ->
            // Only the app's own services; a device has none of the other packages that SDKs ask for.
            val name = intent.component?.className ?: return@forEach
            @Suppress("UNCHECKED_CAST")
            val service = Class.forName(name) as Class<Service>
            Robolectric.buildService(service, intent).create().startCommand(0, 1)
        }
    }

    /** Idles until the condition holds; fails after the timeout. */
    fun waitUntil(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            idle(50)
        }
    }

    /** The activity that the host opened last. */
    private var opened: Activity? = null

    /**
     * Opens, as the system does, the next activity that the app started (null if none is waiting). The system's
     * permission dialog is answered as a user does: allow.
     */
    fun follow(): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = app.nextStartedActivity ?: return null
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            val names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
            app.grantPermissions(*names)
            // The activity in front asked: the one opened last that hasn't finished.
            opened = controllers.keys.lastOrNull { !it.isFinishing } ?: opened
            shadowOf(opened).receiveResult(intent, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                    IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
            idle()
            return opened
        }
        return launch(intent).also { idle() }
    }

    /** The lifecycle of each activity that the host opened. */
    private val controllers = LinkedHashMap<Activity, ActivityController<out Activity>>()

    /** Opens the activity that the intent names, as the system does. */
    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val activity = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(activity, intent)
        controllers[controller.get()] = controller
        return controller.setup().get().also { opened = it }
    }

    /** Another app comes to the front over the activity (the app handed the user to it): it pauses and stops. */
    fun leave(activity: Activity) {
        controllers.getValue(activity).pause().stop()
        idle()
    }

    /** The activity comes back to the front once what was over it has closed: it restarts and resumes. */
    fun comeBack(activity: Activity) {
        controllers.getValue(activity).restart().resume()
        idle()
    }

    /** The system ends an activity that has finished: it pauses, stops and is destroyed. */
    fun destroy(activity: Activity) {
        check(activity.isFinishing) { "${activity.javaClass.simpleName} hasn't finished" }
        controllers.remove(activity)!!.pause().stop().destroy()
        idle()
    }

    /** Opens what the app started until nothing waits; the last activity opened (null if none). */
    fun followAll(): Activity? {
        var last: Activity? = null
        while (true) last = follow() ?: return last
    }

    /** Follows what the app starts until an activity of this class opens. */
    fun <T : Activity> followTo(type: Class<T>, timeoutMs: Long = 15_000): T {
        var opened: Activity? = null
        waitUntil("${type.simpleName} to open", timeoutMs) {
            opened = follow() ?: opened
            type.isInstance(opened)
        }
        return type.cast(opened)!!
    }

    /** The activities that the app started and the host hasn't opened, oldest first, taken off the queue. */
    fun started(): List<Intent> {
        idle()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.toList()
    }

    /** The text of the toast that showed last. */
    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    fun tap(view: View) {
        check(view.isShown) { "tapped a view that doesn't show: $view" }
        view.performClick()
        idle()
    }

    /** A finger's tap on the middle of the view: a touch down and up on its window, as the screen sends them. */
    fun touch(view: View) = finger(view, 0, 1)

    /**
     * A finger put on the middle of the view, moved by dy pixels (up if negative) and lifted, as the screen sends
     * it: a list under it scrolls, and at its end a pull-to-refresh layout pulls (a pull up loads more).
     */
    fun drag(view: View, dy: Int) = finger(view, dy, 10)

    /**
     * A user's swipe up over the part of the view that shows: the finger goes down low on it, moves up by most of
     * its height and lifts; a list scrolls, and at its end its pull-to-refresh layout pulls up, which loads more.
     */
    fun swipeUp(view: View) {
        val shown = Rect().also { view.getGlobalVisibleRect(it) }
        gesture(view, shown.exactCenterX(), shown.top + shown.height() * 0.9f, -shown.height() * 0.8f, 12, 50)
    }

    private fun finger(view: View, dy: Int, steps: Int) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        gesture(view, at[0] + view.width / 2f, at[1] + view.height / 2f, dy.toFloat(), steps, 20)
    }

    /** Down at (x, y) of the view's window, moves of dy in all, up: one event a step of stepMs. */
    private fun gesture(view: View, x: Float, y: Float, dy: Float, steps: Int, stepMs: Long) {
        check(view.isShown) { "touched a view that doesn't show: $view" }
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            val event = MotionEvent.obtain(time, time + step * stepMs, action, x, y + dy * step / steps, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        (1 until steps).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, steps)
        idle()
    }

    /** The text view of this text that shows on the activity's screen (its dialogs first). */
    fun viewWithText(activity: Activity, text: String): View =
        windows(activity).reversed().firstNotNullOfOrNull { find(it, text, onScreen = true) }
            ?: throw AssertionError("no \"$text\" on ${activity.javaClass.simpleName}: ${texts(activity)}")

    /** The text view of this text inside the view (a row, a tab strip), shown though it may lie off the screen. */
    fun textIn(view: View, text: String): TextView =
        find(view, text, onScreen = false) ?: throw AssertionError("no \"$text\" in $view: ${texts(view)}")

    private fun find(view: View, text: String, onScreen: Boolean): TextView? = when {
        !view.isShown || onScreen && !view.getGlobalVisibleRect(Rect()) -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text, onScreen) }
        else -> null
    }

    /** Taps the text, or the nearest clickable view around it, as a finger on it does. */
    fun tapText(activity: Activity, text: String) = tapAround(viewWithText(activity, text))

    /** Taps the text inside the view (a row, a tab strip), or the nearest clickable view around it. */
    fun tapText(within: View, text: String) = tapAround(textIn(within, text))

    private fun tapAround(text: View) {
        var view = text
        while (!view.isClickable && view.parent is View) view = view.parent as View
        tap(view)
    }

    /** Types into a field as the keyboard does, replacing what it held. */
    fun type(field: TextView, text: String) {
        field.requestFocus()
        field.text = ""
        field.append(text)
        idle()
    }

    /** The back key. */
    fun back(activity: Activity) {
        activity.onBackPressed()
        idle()
    }

    /** A user's swipe to the next page of a pager, and the frames that settle it there. */
    fun swipeToNext(pager: ViewPager) {
        pager.beginFakeDrag()
        pager.fakeDragBy(-pager.width * 0.6f)
        pager.endFakeDrag()
        settle(pager)
    }

    /**
     * The frames of the screen that the view is on, drawn as the system draws them for about this long and once
     * after: a pager scrolls to its page as they are drawn (600 ms at most), and the frame after ends its scrolling.
     */
    fun settle(view: View, ms: Long = 700) {
        val end = System.currentTimeMillis() + ms
        do frame(view.rootView) while (System.currentTimeMillis() < end)
        frame(view.rootView)
        idle()
    }

    /** One frame of the screen, drawn as the system draws it, after 50 ms of the app's time. */
    private fun frame(screen: View) {
        idle(50)
        if (screen.width > 0 && screen.height > 0) {
            screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)))
        }
    }

    /** Waits until the activity's screen shows all these texts, its frames drawn meanwhile. */
    fun waitFor(activity: Activity, vararg texts: String) =
        waitUntil("${texts.toList()} on ${activity.javaClass.simpleName}") {
            frame(activity.window.decorView)
            texts(activity).containsAll(texts.toList())
        }

    /** The windows that show over the activity: its own first, then its dialogs. */
    fun windows(activity: Activity): List<View> = WindowManagerGlobal.getInstance().windowViews
        .filter { it.isShown && (it.layoutParams as WindowManager.LayoutParams).token === activity.window.attributes.token }

    /** The texts that show on the activity's screen, its dialogs included. */
    fun texts(activity: Activity): List<String> = windows(activity).flatMap { collect(it, onScreen = true) }

    /** The texts that show inside the view (a row, a dialog), in order. */
    fun texts(view: View): List<String> = collect(view, onScreen = false)

    private fun collect(view: View, onScreen: Boolean): List<String> = when {
        !view.isShown || onScreen && !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it), onScreen) }
        else -> emptyList()
    }
}
