package com.dm78.takephoto.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.darsh.multipleimageselect.models.Image
import com.dm78.takephoto.constant.TConstant
import java.io.File

/**
 * The album list of the in-app picker: lists the albums of the image store, newest first, and
 * opens ImageSelectNotifyActivity on the one tapped. When that screen comes back with paths added
 * to TConstant's selection, they are returned in the "images" extra (as multipleimageselect Images)
 * with RESULT_OK; otherwise the list stays for another album, and back cancels.
 */
class AlbumSelectActivity : AppCompatActivity() {

    private val albums = ArrayList<String>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, albums)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent().setClassName(this, IMAGE_SELECT_ACTIVITY).putExtra(EXTRA_ALBUM, albums[position])
            startActivityForResult(intent, REQUEST_ALBUM)
        }
        setContentView(listView)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            loadAlbums()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_PERMISSION) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAlbums()
        } else {
            finish()
        }
    }

    /** The distinct album names of the image store, the album of the newest image first. */
    private fun loadAlbums() {
        albums.clear()
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
            null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val names = LinkedHashSet<String>()
            while (cursor.moveToNext()) {
                cursor.getString(0)?.let { names.add(it) }
            }
            albums.addAll(names)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_ALBUM) return
        val paths = TConstant.getSelectUrls()
        if (paths.isNotEmpty()) {
            val images = paths.mapTo(ArrayList<Image>(paths.size)) { Image(-1, File(it).name, it, true) }
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_IMAGES, images))
            finish()
        }
    }

    companion object {
        const val EXTRA_IMAGES = "images"
        const val EXTRA_ALBUM = "album"
        /** The album grid, ImageSelectNotifyActivity. */
        private const val IMAGE_SELECT_ACTIVITY = "com.dm78.takephoto.app.ImageSelectNotifyActivity"
        private const val REQUEST_ALBUM = 1
        private const val REQUEST_PERMISSION = 24
    }
}
