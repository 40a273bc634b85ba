package com.dm78.takephoto.model

import java.io.Serializable

/**
 * One taken or picked image: the file it came in, where it came from, and the compressed copy
 * once compression has made one (null until then, and when the original is already small enough).
 */
class TImage private constructor(val originalPath: String, val fromType: FromType) : Serializable {

    var compressPath: String? = null

    enum class FromType {
        CAMERA, OTHER
    }

    companion object {
        @JvmStatic
        fun of(path: String, fromType: FromType): TImage = TImage(path, fromType)
    }
}
