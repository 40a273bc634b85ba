package com.valtetor.dm78.utils

import android.content.Context
import java.io.File

/**
 * The "clear cache" steps of the settings screen.
 */
object DataCleanManager {

    /**
     * The directory Glide 3 keeps its disk cache in by default (its "image_manager_disk_cache"
     * subdirectory): the app's internal cache directory.
     */
    @JvmStatic
    fun getCacheDir(context: Context): File = context.cacheDir

    /**
     * Deletes the files directly in the internal cache directory (/data/data/<package>/cache).
     * Subdirectories stay: Glide's disk cache lives in one and is emptied by Glide itself.
     */
    @JvmStatic
    fun cleanInternalCache(context: Context) {
        deleteFilesIn(context.cacheDir)
    }

    /**
     * Deletes the files directly in the internal files directory (/data/data/<package>/files),
     * except the SQLite files: DatabaseManager keeps files/dm78.db open, and deleting it under the
     * open connection would lose later writes.
     */
    @JvmStatic
    fun cleanFiles(context: Context) {
        deleteFilesIn(context.filesDir) { name ->
            !(name.endsWith(".db") || name.endsWith(".db-journal") || name.endsWith(".db-wal")
                || name.endsWith(".db-shm"))
        }
    }

    /**
     * Deletes the photos taken or cropped for upload (TakePhotoUtils.photoDir()).
     */
    @JvmStatic
    fun cleanImages(context: Context) {
        deleteFilesIn(TakePhotoUtils.photoDir())
    }

    private fun deleteFilesIn(dir: File?, deletable: (String) -> Boolean = { true }) {
        dir?.listFiles()?.forEach { file ->
            if (file.isFile && deletable(file.name)) {
                file.delete()
            }
        }
    }
}
