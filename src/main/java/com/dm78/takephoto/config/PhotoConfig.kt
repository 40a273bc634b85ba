package com.dm78.takephoto.config

import com.dm78.takephoto.compress.CompressConfig

/**
 * The compression the photo pickers turn on before a pick: images for upload at most 1280 pixels
 * on the longer side and 200 KB.
 */
object PhotoConfig {
    const val MAX_PIXEL = 1280
    const val MAX_SIZE = 200 * 1024

    @JvmStatic
    fun create(): CompressConfig = CompressConfig(MAX_PIXEL, MAX_SIZE)
}
