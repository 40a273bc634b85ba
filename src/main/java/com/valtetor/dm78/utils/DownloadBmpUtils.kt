package com.valtetor.dm78.utils

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

/**
 * Downloads a picture off the main thread and hands it back on the main thread.
 */
object DownloadBmpUtils {

    interface DownLoadInterFace {
        /** On the main thread; bitmap is null when the download or decoding failed. */
        fun afterDownLoad(bitmap: Bitmap?)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun downLoad(url: String, callback: DownLoadInterFace) {
        Thread({
            val bitmap = SaveUtils.getBitmap(url)
            mainHandler.post { callback.afterDownLoad(bitmap) }
        }, "DownloadBmpUtils").start()
    }
}
