package com.valtetor.dm78.utils

import java.io.File
import java.io.IOException

object FileUtils {

    /**
     * The whole file as UTF-8 text; "" when the path is null, names no readable file, or the read
     * fails.
     */
    @JvmStatic
    fun readTextFromFile(path: String?): String {
        if (path.isNullOrEmpty()) {
            return ""
        }
        val file = File(path)
        if (!file.isFile) {
            return ""
        }
        return try {
            file.readText(Charsets.UTF_8)
        } catch (e: IOException) {
            ""
        }
    }

    /**
     * Deletes the file at path. True when it is gone afterwards, including when it never existed.
     */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val file = File(path)
        return !file.exists() || file.delete()
    }
}
