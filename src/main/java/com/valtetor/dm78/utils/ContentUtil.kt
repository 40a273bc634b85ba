package com.valtetor.dm78.utils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Turns a picked content uri into a file path.
 */
object ContentUtil {

    /**
     * The file path behind uri: the path of a file uri, the primary-storage path of an
     * external-storage document, or the DATA column the media store (or the provider) gives for a
     * media, download or plain content uri. Null when none of these names a path.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    // "primary:DCIM/a.jpg"; other volumes have no path to give.
                    val parts = docId.split(":", limit = 2)
                    return if ("primary".equals(parts[0], ignoreCase = true) && parts.size == 2) {
                        Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
                    } else {
                        null
                    }
                }
                "com.android.providers.downloads.documents" -> {
                    // Newer systems give "raw:/storage/..." ids that already hold the path.
                    if (docId.startsWith("raw:")) {
                        return docId.substring("raw:".length)
                    }
                    val id = docId.toLongOrNull() ?: return null
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id)
                    return getDataColumn(context, contentUri, null, null)
                }
                "com.android.providers.media.documents" -> {
                    // "image:1234"
                    val parts = docId.split(":", limit = 2)
                    if (parts.size != 2) {
                        return null
                    }
                    val contentUri = when (parts[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }
                    return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        arrayOf(parts[1]))
                }
                else -> return null
            }
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.scheme, ignoreCase = true)) {
            return getDataColumn(context, uri, null, null)
        }
        return null
    }

    private fun getDataColumn(context: Context, uri: Uri, selection: String?,
                              selectionArgs: Array<String>?): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection,
                selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                } else {
                    null
                }
            }
        } catch (e: IllegalArgumentException) {
            // The provider has no DATA column.
            null
        } catch (e: SecurityException) {
            null
        }
    }
}
