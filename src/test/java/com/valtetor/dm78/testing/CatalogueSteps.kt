package com.valtetor.dm78.testing

import android.app.Activity
import android.graphics.Rect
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

    /** Taps a pager's tab and lets the frames run that scroll the pager to its page. */
    fun tapTab(activity: Activity, title: String) {
        // A tab off the strip's edge: the user first drags the strip until it shows.
        val tab = Host.windows(activity).firstNotNullOfOrNull { runCatching { Host.textIn(it, title) }.getOrNull() }
        var strip = tab?.parent
        while (strip != null && strip !is HorizontalScrollView) strip = strip.parent
        if (tab != null && strip is HorizontalScrollView && !tab.getGlobalVisibleRect(Rect())) {
            val at = IntArray(2).also { tab.getLocationOnScreen(it) }
            val from = IntArray(2).also { strip.getLocationOnScreen(it) }
            strip.scrollBy(at[0] - from[0] - strip.width / 2, 0)
            Host.idle()
        }
        Host.tapText(activity, title)
        Host.settle(activity.window.decorView)
    }

    /** Types into a text box and presses the keyboard's action key, which sends the action that the box declares. */
    fun typeAndSubmit(field: TextView, text: String) {
        Host.type(field, text)
        field.onEditorAction(field.imeOptions and EditorInfo.IME_MASK_ACTION)
        Host.idle()
    }

    /** The list that shows this text. */
    fun listShowing(activity: Activity, text: String): RecyclerView {
        var view: View = Host.viewWithText(activity, text)
        while (view !is RecyclerView) view = view.parent as View
        return view
    }

    /** Taps the text in the row of the list that shows the row's text (e.g. a row's button). */
    fun tapInRow(activity: Activity, rowText: String, text: String) {
        val row = Host.windows(activity).flatMap { rowsOf(it) }.firstOrNull { Host.texts(it).containsAll(listOf(rowText, text)) }
            ?: throw AssertionError("no row with \"$rowText\" and \"$text\" on ${activity.javaClass.simpleName}")
        Host.tapText(row, text)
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

    /** Swipes the list up, as a user does, until the text shows (more pages may load on the way). */
    fun swipeUpUntil(activity: Activity, list: RecyclerView, text: String) {
        Host.waitUntil("\"$text\" after swiping the list up") {
            (text in Host.texts(activity)).also { if (!it) Host.swipeUp(list) }
        }
    }
}
