package com.valtetor.dm78.utils

import android.net.Uri
import android.os.Environment
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.CropOptions
import java.io.File

/**
 * Settings shared by the screens that take or pick photos through TakePhoto.
 */
object TakePhotoUtils {

    /**
     * Where taken and cropped photos go: the UploadImage directory of external storage, the same
     * directory as ImageUtil.getDirPath(). DataCleanManager.cleanImages empties it.
     */
    internal fun photoDir(): File = File(Environment.getExternalStorageDirectory(), "UploadImage")

    /**
     * A new file uri under photoDir() named after the current time, for TakePhoto to write the
     * cropped photo to. The directory is created when missing.
     */
    @JvmStatic
    fun getUri(): Uri {
        val dir = photoDir()
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return Uri.fromFile(File(dir, System.currentTimeMillis().toString() + ".jpg"))
    }

    /** Free crop: the user picks any part of the photo, kept at its own size. */
    @JvmStatic
    fun getCropOptions(): CropOptions = CropOptions.Builder().create()

    /** A square (1:1) crop, as for an avatar. */
    @JvmStatic
    fun getCropOptions11(): CropOptions = CropOptions.Builder()
        .setAspectX(1)
        .setAspectY(1)
        .create()

    /** Picked photos are scaled to at most 800 px on the longer side and about 100 KB. */
    @JvmStatic
    fun configCompress(): CompressConfig = CompressConfig.Builder()
        .setMaxSize(100 * 1024)
        .setMaxPixel(800)
        .create()
}
