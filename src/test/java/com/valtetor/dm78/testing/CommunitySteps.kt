package com.valtetor.dm78.testing

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.widget.ListView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The user's steps in the community: the 社区 tab and its pages, a tab of a strip (the pager settling on it as the
 * frames run), the rows of a list, and the phone's photos. (A post's page runs in PageScript.)
 */
object CommunitySteps {

    /** The activity's window has the focus, as the one in front has. */
    fun focus(activity: Activity) {
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowViewRootImpl>(
            activity.window.decorView.parent).callWindowFocusChanged(true)
        Host.idle()
    }

    /** A finger held on the middle of the view past the long-press time, then lifted. */
    fun longPress(view: View) {
        val x = view.width / 2f
        val y = view.height / 2f
        val down = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        Host.idle(android.view.ViewConfiguration.getLongPressTimeout() + 300L)
        val up = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, x, y, 0))
        Host.idle()
    }

    /** The back key on the screen; a screen that closes is destroyed, as the system does. */
    fun leave(activity: Activity) {
        Host.back(activity)
        if (activity.isFinishing) Host.destroy(activity)
    }

    /** Scrolls the showing list up, by most of its height at a time, until the text shows (a row further down). */
    fun scrollToText(activity: Activity, text: String) {
        repeat(8) {
            Host.settle(activity.window.decorView, 0)
            if (text in Host.texts(activity)) return
            val lists = mutableListOf<RecyclerView>()
            fun collect(v: View) {
                if (!v.isShown) return
                if (v is RecyclerView && v.getGlobalVisibleRect(android.graphics.Rect())) lists += v
                if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
            }
            Host.windows(activity).forEach(::collect)
            lists.maxByOrNull { it.height }?.let { it.scrollBy(0, it.height * 3 / 4) }
        }
        Host.settle(activity.window.decorView, 0)
    }

    /** Taps a tab (or any text) and lets the pager settle on its page. */
    fun tapTab(activity: Activity, text: String) {
        scrollToText(activity, text)
        Host.tapText(activity, text)
        Host.settle(activity.window.decorView, 600)
    }

    /** The main screen's 社区 tab, once its discovery page shows. */
    fun openCommunity(main: MainV2Activity) {
        tapTab(main, "社区")
        Host.waitFor(main, "发现", "查看全文")
    }

    /** The view of this id on the screen or in its dialogs (the top one first). */
    fun <T : View> find(activity: Activity, id: Int): T =
        Host.windows(activity).reversed().firstNotNullOf { it.findViewById<T>(id) }

    /** The row of the showing list (a RecyclerView on the screen) that shows this text. */
    fun rowWithText(activity: Activity, text: String): View {
        var row = Host.viewWithText(activity, text)
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /** Taps the view of this id inside the row that shows the text. */
    fun tapInRow(activity: Activity, rowText: String, id: Int) {
        Host.tap(rowWithText(activity, rowText).findViewById(id))
        Host.settle(activity.window.decorView, 100)
    }

    // region the phone's photos

    /** The phone's photo store (MediaStore's images): the pictures on the phone, an album each. */
    class PhoneMediaStore : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?,
                           sortOrder: String?): Cursor {
            val columns = projection ?: arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
            val cursor = MatrixCursor(columns)
            photos.filter { args.isNullOrEmpty() || it.album == args[0] }.forEach { photo ->
                cursor.addRow(columns.map { column ->
                    when (column) {
                        MediaStore.Images.Media._ID -> photo.id
                        MediaStore.Images.Media.DISPLAY_NAME -> photo.file.name
                        MediaStore.Images.Media.DATA -> photo.file.path
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> photo.album
                        else -> null
                    }
                })
            }
            return cursor
        }
        override fun getType(uri: Uri): String = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    class Photo(val id: Long, val album: String, val file: File)

    private val photos = mutableListOf<Photo>()

    /**
     * The phone has a photo of this size in the album (a PNG of one colour in its pictures folder), and the user has
     * allowed the app its storage and camera in the phone's settings (unless not yet [allowed]: the app asks then).
     */
    fun phoneHasPhoto(album: String, name: String, width: Int, height: Int, color: Int, allowed: Boolean = true): File {
        if (photos.isEmpty()) Robolectric.setupContentProvider(PhoneMediaStore::class.java, MediaStore.AUTHORITY)
        if (allowed) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        val dir = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM").apply { mkdirs() }
        val file = File(dir, name)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        photos += Photo(photos.size + 1L, album, file)
        return file
    }

    /** An activity that the app started for a result has finished: the system hands its result to the starter. */
    fun returnResult(child: Activity, starter: Activity) {
        Host.waitUntil("${child.javaClass.simpleName} to finish") { child.isFinishing }
        val shadow = shadowOf(child)
        shadowOf(starter).receiveResult(child.intent, shadow.resultCode, shadow.resultIntent)
        Host.destroy(child)
    }

    /**
     * In the app's photo picker (started by the screen): the album, then the photos at these places of its grid,
     * then the confirm button; the picks go back to the screen.
     */
    fun pickPhotos(screen: Activity, album: String, vararg positions: Int) {
        val albums = Host.followTo(com.dm78.takephoto.app.AlbumSelectActivity::class.java)
        Host.waitUntil("the albums") { (albums.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup)
            .getChildAt(0).let { it is ListView && it.adapter.count > 0 } }
        val list = (albums.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ListView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == album }
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        Host.idle()
        val grid = Host.followTo(com.dm78.takephoto.app.ImageSelectNotifyActivity::class.java)
        val gridView = grid.findViewById<android.widget.GridView>(com.darsh.multipleimageselect.R.id.grid_view_image_select)
        Host.waitUntil("the album's photos") { gridView.adapter != null && gridView.adapter.count > positions.max() }
        positions.forEach { gridView.performItemClick(gridView, it, it.toLong()) }
        Host.tap(grid.findViewById(R.id.tv_confirm))
        returnResult(grid, albums)
        returnResult(albums, screen)
    }

    // endregion
}
