/*
 * Converts between text and Base64 with Android's Base64 class, using UTF-8 for the text bytes,
 * and decodes an image given as comma-prefixed Base64 into a Bitmap. Each method catches its own
 * exceptions and falls back to null or an empty string instead of throwing.
 */
package com.valtetor.dm78.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

object Base64Utils {

    fun decodeToBitmap(base64: String?): Bitmap? {
        base64 ?: return null

        var bitmap: Bitmap? = null
        try {
            // The string is split on commas and element 1 is decoded, as in
            // "data:image/png;base64,<payload>"; input with no comma throws an index exception,
            // caught below, so the result is null.
            val base64Array = base64.split(",".toRegex()).toTypedArray()
            val imageBytes = Base64.decode(base64Array[1], Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

    fun decodeToString(source: String): String {
        try {
            val sourceByte = source.toByteArray(charset = Charset.forName("UTF-8"))
            // Malformed Base64 makes decode throw IllegalArgumentException, which is caught, and
            // "" is returned.
            return Base64.decode(sourceByte, Base64.DEFAULT).toString(charset = Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return ""
    }

    fun encodeToString(source: String): String {
        try {
            val sourceByte = source.toByteArray(charset = Charset.forName("UTF-8"))
            // The DEFAULT flag wraps long output onto several lines and ends it with a newline.
            return Base64.encodeToString(sourceByte, Base64.DEFAULT)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return ""
    }
}
