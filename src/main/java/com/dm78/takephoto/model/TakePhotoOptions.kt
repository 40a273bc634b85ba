package com.dm78.takephoto.model

import android.net.Uri
import java.io.File

/**
 * How TakePhoto picks and finishes images: withOwnGallery picks single images in the in-app album
 * grid instead of the system gallery; correctImage turns camera images upright by their EXIF
 * orientation before they are delivered.
 *
 * The companion gives the output target and crop settings the pick-and-crop screens share.
 */
class TakePhotoOptions private constructor(
    val isWithOwnGallery: Boolean,
    val isCorrectImage: Boolean
) {

    class Builder {
        private var withOwnGallery = false
        private var correctImage = false

        fun setWithOwnGallery(withOwnGallery: Boolean): Builder {
            this.withOwnGallery = withOwnGallery
            return this
        }

        fun setCorrectImage(correctImage: Boolean): Builder {
            this.correctImage = correctImage
            return this
        }

        fun create(): TakePhotoOptions = TakePhotoOptions(withOwnGallery, correctImage)
    }

    companion object {
        private const val CROP_SIZE = 800

        /**
         * A new file Uri for a cropped image, named by the current time, in "takephoto" under the
         * temporary directory (which Android points at the app's cache directory).
         */
        @JvmStatic
        fun getOutputUri(): Uri {
            val dir = File(System.getProperty("java.io.tmpdir"), "takephoto")
            dir.mkdirs()
            return Uri.fromFile(File(dir, "${System.currentTimeMillis()}.jpg"))
        }

        /** A square crop, 800 x 800 pixels. */
        @JvmStatic
        fun getCropOptions(): CropOptions = CropOptions(1, 1, CROP_SIZE, CROP_SIZE)
    }
}
