package com.valtetor.dm78.testing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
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
        .firstOrNull { row -> Host.texts(row).contains(text) } ?: throw AssertionError("no row of \"$text\" in the list")

    /** Whether the Mine tab's unread dot shows. */
    fun redDotShows(main: MainV2Activity): Boolean = main.findViewById<View>(R.id.view_red_point).isShown

    // region the phone's crop app (its photos: CommunitySteps)

    /**
     * The phone's crop app, which the screen started: it crops the picture it was given to the size asked (the whole
     * picture scaled), writes it where it was asked to as a JPEG and says done.
     */
    fun cropAsAsked(screen: Activity) {
        var request: Intent? = null
        Host.waitUntil("the crop request") {
            request = Host.started().lastOrNull { it.action == "com.android.camera.action.CROP" } ?: request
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
