package com.dm78.takephoto.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dm78.takephoto.config.PhotoConfig
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Downsizes images: a decoded bitmap for display, or an image file into a compressed copy for upload.
 */
object BitmapCompressor {

    /**
     * The bitmap decoded from the file at path (a full-size decode), scaled down so its longer side
     * is at most PhotoConfig.MAX_PIXEL; a smaller bitmap is returned as it is. The scale depends on
     * the bitmap alone.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun compressBitmap(path: String?, bitmap: Bitmap): Bitmap {
        val longer = maxOf(bitmap.width, bitmap.height)
        if (longer <= PhotoConfig.MAX_PIXEL) {
            return bitmap
        }
        val scale = PhotoConfig.MAX_PIXEL.toFloat() / longer
        return Bitmap.createScaledBitmap(
            bitmap,
            maxOf(1, (bitmap.width * scale).toInt()),
            maxOf(1, (bitmap.height * scale).toInt()),
            true
        )
    }

    /**
     * The path of a JPEG copy of the image at path, in the cache directory, decoded at a power-of-two
     * sample size that brings the longer side near config.maxPixel, then scaled to at most
     * config.maxPixel and saved at the highest quality (from 90 down in steps of 10) that fits
     * config.maxSize. An image already within both limits is returned as it is.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun compressFile(context: Context, path: String, config: CompressConfig): String {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw IOException("Cannot decode $path")
        }
        val longer = maxOf(bounds.outWidth, bounds.outHeight)
        if (longer <= config.maxPixel && File(path).length() <= config.maxSize) {
            return path
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = 1
        while (longer / (options.inSampleSize * 2) >= config.maxPixel) {
            options.inSampleSize *= 2
        }
        val decoded = BitmapFactory.decodeFile(path, options) ?: throw IOException("Cannot decode $path")
        val decodedLonger = maxOf(decoded.width, decoded.height)
        val bitmap = if (decodedLonger > config.maxPixel) {
            val scale = config.maxPixel.toFloat() / decodedLonger
            Bitmap.createScaledBitmap(
                decoded,
                maxOf(1, (decoded.width * scale).toInt()),
                maxOf(1, (decoded.height * scale).toInt()),
                true
            ).also { if (it !== decoded) decoded.recycle() }
        } else {
            decoded
        }
        val bytes = ByteArrayOutputStream()
        var quality = 90
        do {
            bytes.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
            quality -= 10
        } while (bytes.size() > config.maxSize && quality > 0)
        bitmap.recycle()
        val dir = File(context.cacheDir, "takephoto_compress")
        dir.mkdirs()
        val out = File(dir, "${System.nanoTime()}_${File(path).nameWithoutExtension}.jpg")
        FileOutputStream(out).use { bytes.writeTo(it) }
        return out.path
    }
}
