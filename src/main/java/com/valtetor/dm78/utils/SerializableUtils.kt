package com.valtetor.dm78.utils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream

/**
 * Reads objects kept on disk with Java serialization (the splash ad is kept as
 * Constants.SPLASH_DIR/splash.srr).
 */
object SerializableUtils {

    /**
     * The file fileName under rootPath, creating the directory when missing. The file itself is
     * not created, so callers check exists() before reading.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getSerializableFile(rootPath: String, fileName: String): File {
        val dir = File(rootPath)
        if (!dir.exists() && !dir.mkdirs()) {
            throw IOException("Cannot create directory $rootPath")
        }
        return File(dir, fileName)
    }

    /**
     * The object serialized in file, or null when the file is empty, truncated or holds a class
     * this build no longer has.
     */
    @JvmStatic
    fun readObject(file: File): Any? {
        return try {
            FileInputStream(file).use { fis -> ObjectInputStream(fis).readObject() }
        } catch (e: IOException) {
            null
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
