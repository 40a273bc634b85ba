package com.valtetor.dm78.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Environment
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Saves pictures of the gallery screens to the phone's gallery: a JPEG in the "dm78" directory of
 * external storage (where BitmapUtils saves too), then handed to the media scanner so that gallery
 * apps list it. Both save calls do blocking I/O and belong on a worker thread.
 */
object SaveUtils {

    private const val TIMEOUT_MS = 15_000

    /**
     * Downloads url and decodes it; null when the download fails or the data is not an image.
     * Blocks, so it runs off the main thread.
     */
    @JvmStatic
    fun getBitmap(url: String?): Bitmap? {
        if (url.isNullOrEmpty()) {
            return null
        }
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.instanceFollowRedirects = true
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                null
            } else {
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: IOException) {
            null
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Saves bmp to the gallery and toasts the outcome ("保存成功" or "保存失败"). The toast needs a
     * Looper on the calling thread, which the legacy gallery's worker thread prepares.
     */
    @JvmStatic
    fun saveImageToGallery(context: Context, bmp: Bitmap?): Boolean {
        val saved = bmp != null && try {
            writeToGallery(context, bmp)
            true
        } catch (e: IOException) {
            false
        }
        Toast.makeText(context.applicationContext, if (saved) "保存成功" else "保存失败",
            Toast.LENGTH_SHORT).show()
        return saved
    }

    /**
     * Downloads url and saves it to the gallery, without a toast: the caller reports the outcome.
     *
     * @throws IOException when the picture cannot be downloaded or written.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveImageToGallery(context: Context, url: String): File {
        val bitmap = getBitmap(url) ?: throw IOException("Cannot download $url")
        return writeToGallery(context, bitmap)
    }

    private fun writeToGallery(context: Context, bitmap: Bitmap): File {
        val dir = File(Environment.getExternalStorageDirectory(), "dm78")
        if (!dir.exists() && !dir.mkdirs()) {
            throw IOException("Cannot create $dir")
        }
        val file = File(dir, System.currentTimeMillis().toString() + ".jpg")
        FileOutputStream(file).use { out ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw IOException("Cannot encode the picture")
            }
        }
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(file.absolutePath),
            arrayOf("image/jpeg"), null)
        return file
    }
}
