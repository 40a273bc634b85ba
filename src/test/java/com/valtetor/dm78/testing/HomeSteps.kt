package com.valtetor.dm78.testing

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity

/** The steps of the Home tab's jobs on the main screen (AccountSteps.openMainScreen), whose first tab is Home: its lists. */
object HomeSteps {

    /** The list with this id that shows on the screen (the current page's, in a pager). */
    fun shownList(activity: Activity, id: Int = R.id.recy_data): RecyclerView {
        fun find(view: View): RecyclerView? = when {
            !view.isShown || !view.getGlobalVisibleRect(Rect()) -> null
            view is RecyclerView && view.id == id -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView) ?: throw AssertionError("no list shows on ${activity.javaClass.simpleName}")
    }

    /**
     * Swipes the list up to its end and on, as a user who wants more (a pull up at the end loads the next page);
     * the texts that showed on the screen on the way, each once, in the order they came.
     */
    fun swipeToTheEnd(activity: Activity, list: RecyclerView): List<String> {
        val seen = LinkedHashSet(Host.texts(activity))
        var swipes = 0
        while (list.canScrollVertically(1) && swipes++ < 30) {
            Host.drag(list, -list.height / 2)
            seen += Host.texts(activity)
        }
        Host.drag(list, -list.height / 2)
        Host.idle(1_000)
        while (list.canScrollVertically(1) && swipes++ < 30) {
            Host.drag(list, -list.height / 2)
            seen += Host.texts(activity)
        }
        return seen.toList()
    }

    /** Swipes the list down to its top and on, as a user who wants it afresh: a pull down there refreshes it. */
    fun pullDownAtTheTop(list: RecyclerView) {
        var swipes = 0
        while (list.canScrollVertically(-1) && swipes++ < 30) Host.drag(list, list.height / 2)
        Host.drag(list, list.height / 2)
        Host.idle(1_000)
    }

    /** Swipes the list until its row at this position shows whole, and taps it. */
    fun touchRow(list: RecyclerView, position: Int) {
        repeat(20) {
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            val row = rows.firstOrNull { list.getChildAdapterPosition(it) == position }
            if (row != null && row.top >= 0 && row.bottom <= list.height) {
                Host.touch(row)
                return
            }
            val below = rows.isEmpty() || list.getChildAdapterPosition(rows.first()) < position
            Host.drag(list, if (below) -list.height / 4 else list.height / 4)
        }
        throw AssertionError("row $position of $list never showed")
    }

    /** Opens a page of the Home tab by its title in the tab strip; the page's list once it shows. */
    fun openHomePage(main: MainV2Activity, title: String): RecyclerView {
        Host.tapText(main.findViewById<View>(R.id.pager_sliding_tab_strip), title)
        Host.settle(main.findViewById(R.id.vp_content))
        return shownList(main)
    }
}
