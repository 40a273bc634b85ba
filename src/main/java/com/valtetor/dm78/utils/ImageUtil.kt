/*
 * Image helpers for picking and sharing photos. They compress a Bitmap to a small JPEG byte array,
 * build camera and gallery intents, read image dimensions without decoding pixels, and recover a
 * file path from the results of those intents. takeBigPicture puts a timestamped external-storage
 * path into EXTRA_OUTPUT. retrievePath later reads that extra back from the source intent when the
 * result intent gives no existing file.
 */
package com.valtetor.dm78.utils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import java.io.ByteArrayOutputStream
import java.io.File

object ImageUtil {

    private var TAG = "ImageUtil"

    @JvmStatic
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
        // The target is 32768 bytes, and quality is scaled down by how far the result overshoots:
        // 65536 bytes gives 32768*100/65536 = 50. There is only one retry, and JPEG size does not
        // track quality linearly, so the result can still exceed the target.
        var okSize = output.toByteArray().size
        if (okSize > 32768) {  //太大了
            var size = 100
            // Integer division: any first result over 3,276,800 bytes gives quality 0.
            size = 32768 * 100 / okSize
            if (size < 100) {
                output.reset()
                bmp.compress(Bitmap.CompressFormat.JPEG, size, output)
            }

        }
        // Recycling comes after both compress calls; when needRecycle is true, the caller must not
        // use the bitmap afterwards.
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Computed on each access, so every read gives a new millisecond-stamped name in the
     * UploadImage folder.
     */
    private val newPhotoPath: String
        get() = getDirPath() + "/" + System.currentTimeMillis() + ".jpg"

    private fun isFileExists(path: String?): Boolean {
        return if (TextUtils.isEmpty(path)) false else File(path!!).exists()
    }

    private fun newPictureUri(path: String): Uri {
        return Uri.fromFile(File(path))
    }

    //选择图片 返回信息格式
    fun choosePicture(): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        // A null title makes the chooser use the system's default title.
        return Intent.createChooser(intent, null)
    }

    fun getDirPath(): String {
        return Environment.getExternalStorageDirectory().path + "/UploadImage"
    }

    //使用方法 getFileBitmapSize(path)[0] 返回宽
    //getFileBitmapSize(path)[1] 返回高
    fun getFileBitmapSize(path: String): IntArray? {
        val bitmapOptions = BitmapFactory.Options()
        // inJustDecodeBounds fills only outWidth and outHeight; decodeFile returns null here and
        // no pixel memory is allocated.
        bitmapOptions.inJustDecodeBounds = true
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        BitmapFactory.decodeFile(path, bitmapOptions)
        return intArrayOf(bitmapOptions.outWidth, bitmapOptions.outHeight)
    }

    fun retrievePath(context: Context, sourceIntent: Intent?, dataIntent: Intent?): String? {
        var path: String? = null
        try {
            // The result intent's URI is tried first, and its path is returned only if that file
            // exists.
            if (dataIntent != null) {
                val uri = dataIntent.data
                if (uri != null) {
                    path = ContentUtil.getPath(context, uri)
                }
                if (!isFileExists(path)) {
                    TLog.w(TAG, String.format("retrievePath failed from dataIntent:%s, extras:%s",
                        dataIntent, dataIntent.extras))
                } else {
                    return path
                }

            }
            if (sourceIntent != null) {
                val uri = sourceIntent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                if (uri != null) {
                    val scheme = uri.scheme
                    // Only file-scheme URIs give a path here; a content URI leaves path as
                    // whatever the data-intent step produced.
                    if (scheme != null && scheme.startsWith(ContentResolver.SCHEME_FILE)) {
                        path = uri.path
                    }
                }
                if (!TextUtils.isEmpty(path)) {
                    val file = File(path!!)
                    // A missing file is only logged; the path is still returned.
                    if (!(file.exists() && file.isFile)) {
                        TLog.w(TAG, String.format("retrievePath file not found from sourceIntent path:%s", path))
                    }
                }
                return path
            }
            return path
        } finally {
            // Logs the value of path on every exit, including the early return from the data
            // intent.
            TLog.d(TAG, "retrievePath($sourceIntent,$dataIntent) ret: $path")
        }
    }

    //调用系统相机
    fun takeBigPicture(): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // newPhotoPath is new on each call, so the caller must keep this intent to recover the
        // path later through retrievePath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, newPictureUri(newPhotoPath))
        return intent
    }

}
