/*
 * Shows a grid of the images in one MediaStore album, named by the "album" intent extra, lets the
 * user pick up to a limit, and adds the picked paths to the shared TConstant list when confirm is
 * tapped. Each onStart builds a new handler and content observer, then checks the read permission;
 * a 2003 message, sent either directly or after the permission result, starts a background
 * ImageLoaderRunnable through loadImages. The runnable queries the album, keeps earlier picks by
 * id, marks paths already in TConstant and posts the rows back as 2002. The handler refills the
 * shared images list and creates or refreshes the adapter. onStop stops the loader and drops the
 * observer and handler, so every return to the foreground loads again.
 */
package com.dm78.takephoto.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Process
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.darsh.multipleimageselect.helpers.Constants
import com.dm78.takephoto.R
import com.dm78.takephoto.adapter.ImageGridAdapter
import com.dm78.takephoto.constant.TConstant
import com.dm78.takephoto.bean.ImageBean

import java.io.File
import java.lang.ref.WeakReference

class ImageSelectNotifyActivity : AppCompatActivity() {
    private val TAG = ImageSelectNotifyActivity::class.java.simpleName
    /**
     * The column order matters: the runnable reads id, name and path by indexes 0, 1 and 2 of this
     * array.
     */
    private val projection =
        arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA)

    /**
     * Shared by both threads: the loader reads it to keep selections, and the handler clears and
     * refills it in place. The adapter is built on this same list, so in-place changes reach the
     * grid.
     */
    private var images: ArrayList<ImageBean>? = ArrayList()
    private var albumName: String? = null
    private val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    private var progressBar: ProgressBar? = null
    private var gridView: GridView? = null
    private var adapter: ImageGridAdapter? = null

    /**
     * Counts picks made in this screen only; images chosen earlier are counted by
     * TConstant.preselectedCount.
     */
    private var selectedCount: Int = 0
    private var maxSelectable = 0

    private var contentObserver: ContentObserver? = null
    private var handler: Handler? = null
    private var activityRef: WeakReference<ImageSelectNotifyActivity>? = null
    /**
     * At most one loader thread is kept; loadImages aborts it before starting another.
     */
    private var loadThread: Thread? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activiy_image_select2)
        supportActionBar?.hide()

        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            if (selectedCount > 0) {
                saveSelectionAndFinish()
            }
        }
        // Room left for new picks, for example a limit of 9 with 3 preselected gives 6; if more
        // are preselected than the limit, the result is clamped to 0 and no new image can be
        // added.
        maxSelectable = Constants.limit - TConstant.preselectedCount
        if (maxSelectable < 0) {
            maxSelectable = 0
        }
        if (intent == null) {
            finish()
        }
        Log.d(TAG, "pre album : $albumName")
        Log.d(TAG, "oncreate mCountSelected : $selectedCount")
        // Used as the BUCKET_DISPLAY_NAME selection argument of the image query.
        albumName = intent.getStringExtra("album")
        Log.d(TAG, "after album : $albumName")
        updateConfirmButton(selectedCount)
        progressBar = findViewById<View>(com.darsh.multipleimageselect.R.id.progress_bar_image_select) as ProgressBar
        gridView = findViewById<View>(com.darsh.multipleimageselect.R.id.grid_view_image_select) as GridView
        gridView!!.setOnItemClickListener { _, _, position, _ ->
            toggleSelection(position)
            updateConfirmButton(selectedCount)
        }
    }

    /**
     * Adds only selected images and skips paths already in the shared list; deselected paths are
     * not removed here, since toggleSelection handles that when tapped.
     */
    private fun saveSelectionAndFinish() {
        for (image in images!!) {
            if (image.isSelected) {
                if (!TConstant.getSelectUrls().contains(image.path)) {
                    TConstant.addSelectUrl(image.path)
                }
            }
        }
        finish()
    }

    /**
     * The label shows the total against the limit, for example 2 preselected plus 3 picked with a
     * limit of 9 formats 5 and 9. It is marked selected only when this screen has picks, the same
     * test the confirm click uses.
     */
    private fun updateConfirmButton(selectedCount: Int) {
        val totalCount = TConstant.preselectedCount + selectedCount
        if (totalCount != 0) {
            val confirmText = getString(R.string.confirm_placeholder)
            findViewById<TextView>(R.id.tv_confirm)!!.text =
                String.format(confirmText, totalCount, Constants.limit)
        } else {
            findViewById<TextView>(R.id.tv_confirm)!!.text = getString(R.string.confirm)
        }
        findViewById<TextView>(R.id.tv_confirm)!!.isSelected = selectedCount > 0
    }

    override fun onDestroy() {
        super.onDestroy()
        actionBar?.setHomeAsUpIndicator(null)
        images = null
        if (adapter != null)
            adapter!!.releaseResources()
        gridView!!.setOnItemClickListener(null)
        gridView!!.removeAllViewsInLayout()
        gridView = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientationBasedUI(newConfig.orientation)
    }

    /**
     * Request code 23 matches requestPermission; the result becomes a handler message, so a grant
     * starts loading the same way as an already granted permission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            23 -> {
                val message = handler!!.obtainMessage()
                // An empty result array, as from a cancelled request, counts as denied.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted: start loading
                    message.what = 2003
                } else {
                    // permission denied
                    message.what = 2004
                }
                message.sendToTarget()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // A new handler is made on every start because onStop sets it to null.
        activityRef = WeakReference(this)
        handler = ActivityHandler(activityRef!!)
        handler = ActivityHandler(activityRef!!)
        // Giving the observer the handler makes onChange run on the main thread; each reported
        // change to the images collection starts a full reload.
        this.contentObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                this@ImageSelectNotifyActivity.loadImages()
            }
        }
        if (contentObserver != null)
            contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, contentObserver!!
            )
        // Starts the first load, either at once or after the permission dialog.
        checkIfPermissionGranted()
    }

    override fun onStop() {
        super.onStop()
        // The loader is stopped before the handler is cleared, because the runnable dereferences
        // the handler to post its messages.
        abortLoading()
        if (this.contentObserver != null) {
            contentResolver.unregisterContentObserver(contentObserver!!)
        }
        contentObserver = null
        if (handler != null) {
            // Drops queued messages so no load result or state change reaches the views after
            // stop.
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    /**
     * Interruption only works because the runnable polls Thread.interrupted before the query and
     * on each row; join blocks the calling thread until run returns.
     */
    private fun abortLoading() {
        val thread = loadThread ?: return

        if (thread.isAlive) {
            thread.interrupt()
            try
            {
                thread.join()
            }
            catch(e: InterruptedException){
                e.printStackTrace()
            }
        }
    }

    private fun checkIfPermissionGranted() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermission()
        } else {
            val message = handler!!.obtainMessage()
            message.what = 2003
            message.sendToTarget()
        }
    }

    /**
     * Requests for permission
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(this, permissions, 23)
    }

    /**
     * Loads the images and populates the adapter
     */
    private fun loadImages() {
        // Stopping the old thread first means two loads never post results at the same time.
        abortLoading()

        val runnable = ImageLoaderRunnable()
        loadThread = Thread(runnable)
        loadThread!!.start()
    }

    /**
     * Toggle the selection status of image at a position
     * @param position of the image
     */
    private fun toggleSelection(position: Int) {
        // The limit only blocks adding: with maxSelectable 6 and 6 picked, tapping an unselected
        // image shows the toast, while deselecting still works.
        if (!images!![position].isSelected && selectedCount >= maxSelectable) {
            val selectLimit = getString(R.string.img_max_can_selected_placeholder)
            Toast.makeText(applicationContext, String.format(selectLimit, Constants.limit), Toast.LENGTH_SHORT).show()
            return
        }
        images!![position].isSelected = !images!![position].isSelected
        if (images!![position].isSelected) {
            selectedCount++
        } else {
            // When a deselected path is in the shared list, it is removed from that list and
            // selectedCount stays unchanged; otherwise the count drops by one.
            if (TConstant.getSelectUrls().contains(images!![position].path)) {
                TConstant.removeSelectUrl(images!![position].path)
            } else {
                selectedCount--
            }
        }
        // Records the running count on the tapped item for the adapter to use.
        images!![position].selectedCount = selectedCount
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Sets the UI according to the device orientation
     * @param orientation current orientation of the device
     */
    private fun orientationBasedUI(orientation: Int) {
        val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        // Cells are a third of the screen width in portrait and a fifth otherwise, for example
        // 1080 px in portrait gives 360 px cells.
        adapter?.setLayoutParams(if (orientation == Configuration.ORIENTATION_PORTRAIT) metrics.widthPixels / 3 else metrics.widthPixels / 5)
        gridView!!.numColumns = if (orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 5
    }

    /**
     * Handler class to handle inter-thread communication
     * @param reference weak reference to the activity
     * @constructor Creates ActivityHandler instance
     */
    class ActivityHandler(reference: WeakReference<ImageSelectNotifyActivity>) : Handler() {
        /**
         * The reference is read once, when the handler is built, and every message is checked
         * against that value.
         */
        private val activity: ImageSelectNotifyActivity? = reference.get()

        override fun handleMessage(message: Message) {
            if (activity == null) {
                return
            }
            when (message.what) {
                // permission granted: start loading
                2003 -> activity.loadImages()

                // fetch started
                2001 -> {
                    activity.progressBar!!.visibility = View.VISIBLE
                    activity.gridView!!.visibility = View.INVISIBLE
                }

                // fetch completed
                2002 -> {
                    if (activity.images == null) {
                        activity.images = ArrayList()
                    }
                    activity.images!!.clear()
                    // message.obj is the list built by ImageLoaderRunnable for a 2002 message.
                    activity.images!!.addAll(message.obj as ArrayList<ImageBean>)
                    /*
                    If adapter is null, this implies that the loaded images will be shown
                    for the first time.
                    However, if adapter has been initialised, this thread was run either
                    due to the activity being restarted or content being changed.
                     */
                    if (activity.adapter == null) {
                        // First load: bind a new adapter to the shared list, swap the progress bar
                        // for the grid and apply the column layout for the current orientation.
                        activity.adapter = ImageGridAdapter(activity.applicationContext, activity.images)
                        activity.gridView!!.adapter = activity.adapter
                        activity.progressBar!!.visibility = View.INVISIBLE
                        activity.gridView!!.visibility = View.VISIBLE
                        activity.orientationBasedUI(activity.resources.configuration.orientation)
                    } else {
                        // The adapter holds the same images list, which is cleared and
                        // refilled in place above, so a notify is enough after later loads.
                        activity.adapter!!.notifyDataSetChanged()
                    }
                }

                // permission denied
                2004 -> {
                    activity.progressBar!!.visibility = View.INVISIBLE
                    activity.gridView!!.visibility = View.INVISIBLE
                }

                // error while querying
                2005 -> {
                    activity.progressBar!!.visibility = View.INVISIBLE
                    super.handleMessage(message)
                }

                else -> super.handleMessage(message)
            }
        }
    }

    /**
     * Runnable class to fetch the album's images, newest first
     * @constructor Creates imageLoaderRunnable instance
     */
    private inner class ImageLoaderRunnable : Runnable {
        override fun run() {
            // Lowers this thread's priority so the query and the file checks compete less with the
            // UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)

            // Initially hide GridView and show progressBar
            if (adapter == null) {
                val message = handler!!.obtainMessage()
                message.what = 2001
                message.sendToTarget()
            }

            if (Thread.interrupted()) return
            var count = 0
            // Holds MediaStore ids of images that were selected before this reload and whose file
            // still exists, so their selection survives the reload.
            val selectedPaths = HashSet<Long>()

            // If having previous selection, retain it

            if (images != null) {
                for (i in 0 until images!!.size) {
                    val image = images!![i]
                    val file = File(image.path)
                    if (!file.exists()) {
                        continue
                    }
                    if (image.isSelected) {
                        selectedPaths.add(image.id)
                    }
                }
            }
            try {
                // Filters to the requested album; rows come sorted by DATE_ADDED ascending and are
                // read from last to first, so the list is newest first.
                val selection =  MediaStore.Images.Media.BUCKET_DISPLAY_NAME +" =?"
                val cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection , arrayOf(albumName),
                    MediaStore.Images.Media.DATE_ADDED
                )
                if (cursor == null) {
                    // Send message saying that error has occurred
                    val message = handler!!.obtainMessage()
                    message.what = 2005
                    message.sendToTarget()
                    return
                }
                val temp = ArrayList<ImageBean>(cursor.count)
                try {
                if (cursor.moveToLast()) {
                    do {
                        // Check if this thread was interrupted
                        if (Thread.interrupted()) {
                            // An interrupted load returns without posting, so the shared list
                            // stays as it was; the finally block still closes the cursor.
                            return
                        }

                        val id = cursor.getLong(cursor.getColumnIndex(projection[0]))
                        val name = cursor.getString(cursor.getColumnIndex(projection[1]))
                        val path = cursor.getString(cursor.getColumnIndex(projection[2]))

                        val isSelected = selectedPaths.contains(id)
                        if (isSelected) {
                            count++
                        }
                        val file = File(path)
                        if (!file.exists()) {
                            // Rows whose file is missing on disk are left out of the list.
                            continue
                        }

                        val image = ImageBean(id, name, path, isSelected)
                        temp.add(image)

                    } while (cursor.moveToPrevious())
                }
                } finally {
                    cursor.close()
                }

                // 检查已选中图片
                val selectPaths: List<String> = TConstant.getSelectUrls()
                for (imageBean in temp) {
                    if (selectPaths.contains(imageBean.path)) {
                        Log.d("ImageSelect", "image.name : " + imageBean.name)
                        Log.d("ImageSelect", "image.path : " + imageBean.path)
                        Log.d("ImageSelect", "image.isSelected : " + imageBean.isSelected)
                        imageBean.isSelected = true
                    }
                }
                // Rows are collected in temp first and handed to the main thread, which refills
                // the shared list once the whole cursor has been read.

                // Report that fetching has completed so the loaded images are displayed
                val message = handler!!.obtainMessage()
                message.what = 2002
                message.obj = temp
                message.arg1 = count
                message.sendToTarget()
            }
            catch(e : Throwable){
                Log.e(TAG, "ImageLoaderRunnable errMsg = " + e.message)
                handler?.sendEmptyMessage(2005)
            }

            // Clears any interrupt flag still set when run ends normally.
            Thread.interrupted()
        }
    }
}
