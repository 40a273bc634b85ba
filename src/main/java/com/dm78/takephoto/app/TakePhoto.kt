package com.dm78.takephoto.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dm78.takephoto.compress.CompressConfig
import com.dm78.takephoto.model.CropOptions
import com.dm78.takephoto.model.TResult
import com.dm78.takephoto.model.TakePhotoOptions

/**
 * Takes or picks photos through other activities (the camera, the gallery, the in-app album grid,
 * the system crop activity). The host passes on its onCreate, onSaveInstanceState and
 * onActivityResult, and the result reaches its TakeResultListener.
 */
interface TakePhoto {

    /**
     * Picks up to limit images, of which the host already holds selectedCount; they are delivered
     * uncropped.
     */
    fun pickMultiple(limit: Int, selectedCount: Int = 0)

    /** Picks one image from the gallery and crops it into outPutUri. */
    fun pickFromGalleryWithCrop(outPutUri: Uri, options: CropOptions)

    /** Takes a photo with the camera and crops it into outPutUri. */
    fun takeFromCamera(outPutUri: Uri, options: CropOptions)

    /**
     * Compresses the images of every later result by config before they are delivered. The
     * compression runs before the result is delivered, so no dialog is shown: showCompressDialog is
     * false in every caller and is not read.
     */
    fun applyConfig(config: CompressConfig, showCompressDialog: Boolean)

    fun setTakePhotoOptions(options: TakePhotoOptions)

    fun onCreate(savedInstanceState: Bundle?)

    fun onSaveInstanceState(outState: Bundle)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    interface TakeResultListener {
        fun onTakeSuccess(result: TResult)

        fun onTakeFail(result: TResult?, msg: String?)

        fun onTakeCancel()
    }
}
