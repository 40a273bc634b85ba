/*
 * Turns drawables and views into Bitmaps and writes bitmaps to disk as PNG or JPEG, returning the
 * absolute path of the target file. saveDrawableById picks a path under external storage or the
 * app's files dir and reuses a file already there. Otherwise it writes through saveBitmap or
 * savePngToFile, and saveBitmap itself ends in savePngToFile. The write methods catch and print
 * exceptions, so they return a path even when nothing usable was written. computeBmpSize and
 * getBmpMsg read only the image bounds and file length for logging.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.view.View
import com.valtetor.dm78.DmApplication
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * desc : 图像相关工具类
 */
object BitmapUtils {

    /**
     * 图片分辨率
     * @return resultIntArray [0],[1]
     * */
    private fun computeBmpSize(srcImg: File): IntArray {
        val resultIntArray = IntArray(2)

        // 获取图片的分辨率
        val options = BitmapFactory.Options()
        // 如果将其设为true，那么BitmapFactory.decodeFile(String path, Options opt)并不会真的返回一个Bitmap给你，
        // 它仅仅会把它的宽，高取回来给你，这样就不会占用太多的内存，也就不会那么频繁的发生OOM了。
        options.inJustDecodeBounds = true
        options.inSampleSize = 1
        BitmapFactory.decodeFile(srcImg.absolutePath, options)

        // If the file can't be decoded, BitmapFactory leaves these as -1 rather than throwing.
        resultIntArray[0] = options.outWidth
        resultIntArray[1] = options.outHeight
        return resultIntArray
    }

    /** 打印输出图片的大小和分辨率  */
    private fun getBmpMsg(targetFile: File, prefix: String) {
        val sizeIntArray = computeBmpSize(targetFile)
        // Shifting the byte length right by 10 gives whole kilobytes, rounded down, so 5000 bytes
        // prints as 4k.
        val s = String.format(Locale.CHINA, "参数：%d*%d, %dk", sizeIntArray[0], sizeIntArray[1], targetFile.length() shr 10)// 图片参数
        TLog.e("TAG", "$prefix ： $s")
    }

    fun getBitmap(context: Context, vectorDrawableId: Int): Bitmap? {
        val bitmap: Bitmap?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val vectorDrawable = context.getDrawable(vectorDrawableId)
            // The bitmap takes the drawable's intrinsic size with alpha, so a 24x24 drawable gives
            // a 24x24 ARGB_8888 bitmap, and setBounds to the canvas size makes the drawable fill
            // it.
            bitmap = Bitmap.createBitmap(vectorDrawable!!.intrinsicWidth,
                    vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap!!)
            vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
            vectorDrawable.draw(canvas)
        } else {
            // Below Lollipop the resource is decoded as a plain image, and decodeResource yields
            // null when it can't decode it.
            bitmap = BitmapFactory.decodeResource(context.resources, vectorDrawableId)//普通api获取bitmap的方式
        }
        return bitmap
    }

    /**
     * 获取View转bitmap
     */
    fun getViewImageCache(view: View): Bitmap? {
        var bitmap: Bitmap?
        view.isDrawingCacheEnabled = true
        //开启
        view.buildDrawingCache()
        bitmap = view.drawingCache
        if (bitmap != null) {
            // The cache is copied before destroyDrawingCache, so the returned bitmap is not the
            // one that call releases. If no cache was built, null is returned and caching stays
            // enabled.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)
            view.destroyDrawingCache()
        }
        return bitmap

    }

    /**
     * desc   :保存bitmap
     * path
     */
    fun saveBitmap(bitmap: Bitmap, filename: String): String {
        val bitMapPath = Environment.getExternalStorageDirectory().toString() + "/dm78"
        val f = File(bitMapPath)
        if (!f.exists()) {
            // mkdir creates only this one level; savePngToFile also creates any missing parents.
            f.mkdir()
        }
        return savePngToFile(bitmap, File(bitMapPath, filename))

    }

    /**
     * desc   :保存bitmap
     * path
     */
    fun saveBmpToFile(context: Context, bitmap: Bitmap?, filename: String): String {
        val BitMapPath = context.filesDir.absolutePath
        val file = File(BitMapPath, filename)
        try {
            // The stream creates or truncates the file first, so a null bitmap leaves an empty
            // file whose path is still returned.
            FileOutputStream(file).use { out ->
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file.absolutePath

    }

    /**
     * 保存资源的drawable
     *
     * @param id drawable的id
     * @return 路径名字
     */
    fun saveDrawableById(context: Context, id: Int, title: String): String? {
        val bitmap: Bitmap
        val drawable: Drawable?
        val path: String
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            TLog.e("BitmapUtils", "没有 sdcard")
            path = DmApplication.getStaticApplication().filesDir.toString() + "/dm78/" + title
        } else {
            path = Environment.getExternalStorageDirectory().toString() + "/dm78/" + title
        }
        // A file already at the chosen path counts as saved, and its path is returned without
        // loading the drawable.
        if (!File(path).exists()) {
            drawable = context.resources.getDrawable(id)
            if (drawable != null) {
                bitmap = (drawable as BitmapDrawable).bitmap
            } else {
                return null
            }
            // With media mounted, saveBitmap writes to the same external dm78 path built above.
            // Otherwise the file goes under filesDir, so title a.png gives filesDir/dm78/a.png.
            return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                saveBitmap(bitmap, title)
            } else {
                savePngToFile(bitmap, File(path))
            }
        }
        return path
    }

    private fun savePngToFile(bitmap: Bitmap, file: File): String {
        file.parentFile?.mkdirs()
        try {
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The path is returned even if compress or the stream failed, so the result alone doesn't
        // show whether the file was written.
        return file.absolutePath
    }

}
