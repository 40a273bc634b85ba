/*
 * Each pick or take method records what its result will need (outPutUri, cropOptions, fromType,
 * tempUri, limit) and then calls start(). onActivityResult sorts results by request code. Multiple
 * picks go straight to deliver(). A single gallery pick or a camera shot is first sent to crop(),
 * and its RC_CROP result copies cropPath to outPutUri before delivery. deliver() rotates camera
 * images, compresses, and calls the listener. Since the activity may be recreated while another
 * app is in front, these fields pass through onSaveInstanceState and onCreate, and the host must
 * call onCreate before any result arrives.
 */
package com.dm78.takephoto.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.darsh.multipleimageselect.helpers.Constants
import com.darsh.multipleimageselect.models.Image
import com.dm78.takephoto.R
import com.dm78.takephoto.compress.BitmapCompressor
import com.dm78.takephoto.compress.CompressConfig
import com.dm78.takephoto.constant.TConstant
import com.dm78.takephoto.model.CropOptions
import com.dm78.takephoto.model.TContextWrap
import com.dm78.takephoto.model.TImage
import com.dm78.takephoto.model.TResult
import com.dm78.takephoto.model.TakePhotoOptions
import com.dm78.takephoto.util.ImagePickerFlag
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * TakePhoto for an activity. Multiple picks go to the in-app album grid (AlbumSelectActivity, then
 * ImageSelectNotifyActivity), whose result carries the images in the "images" extra; on the vivo
 * channel they go to the system picker instead. Single picks use the system gallery, or the album
 * grid with TakePhotoOptions.withOwnGallery. Camera shots and single picks are cropped by the system
 * crop activity, then copied to the caller's output Uri. The files handed to other apps are in the
 * cache directory, shared through the FileProvider "<package>.fileprovider".
 */
class TakePhotoImpl(activity: Activity, private val listener: TakePhoto.TakeResultListener) : TakePhoto {

    /**
     * Every launch, cache-directory lookup and string resource goes through this activity.
     */
    private val contextWrap = TContextWrap.of(activity)
    private var takePhotoOptions: TakePhotoOptions? = null
    private var compressConfig: CompressConfig? = null
    /**
     * Set by pickFromGalleryWithCrop and takeFromCamera; its path is where the RC_CROP branch
     * copies the cropped file.
     */
    private var outPutUri: Uri? = null
    /**
     * The camera's output file, which becomes the crop source once the capture returns.
     */
    private var tempUri: Uri? = null
    /** Where the crop activity writes, in the cache (which the FileProvider shares); copied to outPutUri. */
    private var cropPath: String? = null
    private var cropOptions: CropOptions? = null
    /**
     * Tags the delivered images, so deliver() rotates only CAMERA shots.
     */
    private var fromType: TImage.FromType? = null
    /** How many images the system picker may still add (its own UI has no limit). */
    private var limit = 0

    private val activity: Activity
        get() = contextWrap.activity

    /**
     * Without this restore, a result arriving after recreation finds outPutUri or cropPath null
     * and fails with "No crop output" or "No capture file".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(STATE_OUT_PUT_URI)
            tempUri = savedInstanceState.getParcelable(STATE_TEMP_URI)
            cropPath = savedInstanceState.getString(STATE_CROP_PATH)
            // A missing key yields null here, and crop() then sends no size or aspect extras.
            cropOptions = savedInstanceState.getSerializable(STATE_CROP_OPTIONS) as CropOptions?
            fromType = savedInstanceState.getSerializable(STATE_FROM_TYPE) as TImage.FromType?
            limit = savedInstanceState.getInt(STATE_LIMIT)
        }
    }

    /**
     * Saves every field a pending result depends on, under the keys onCreate reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(STATE_OUT_PUT_URI, outPutUri)
        outState.putParcelable(STATE_TEMP_URI, tempUri)
        outState.putString(STATE_CROP_PATH, cropPath)
        outState.putSerializable(STATE_CROP_OPTIONS, cropOptions)
        outState.putSerializable(STATE_FROM_TYPE, fromType)
        outState.putInt(STATE_LIMIT, limit)
    }

    override fun setTakePhotoOptions(options: TakePhotoOptions) {
        takePhotoOptions = options
    }

    override fun applyConfig(config: CompressConfig, showCompressDialog: Boolean) {
        compressConfig = config
    }

    override fun pickMultiple(limit: Int, selectedCount: Int) {
        fromType = TImage.FromType.OTHER
        // Clears the shared selection so AlbumSelectActivity returns only this pick's paths.
        TConstant.clearSelectUrls()
        TConstant.preselectedCount = selectedCount
        if (TConstant.notVivoChannel) {
            Constants.limit = limit
            ImagePickerFlag.fromImagePicker = true
            start(Intent(activity, AlbumSelectActivity::class.java), TConstant.RC_PICK_MULTIPLE)
        } else {
            // For example, limit 9 with 3 already held leaves 6. A remainder of 1 asks for a
            // single-item picker.
            this.limit = limit - selectedCount
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, this.limit > 1)
            start(intent, TConstant.RC_PICK_MULTIPLE)
        }
    }

    override fun pickFromGalleryWithCrop(outPutUri: Uri, options: CropOptions) {
        this.outPutUri = outPutUri
        this.cropOptions = options
        this.fromType = TImage.FromType.OTHER
        // The album grid is used only off the vivo channel; Constants.limit 1 lets it select one
        // image.
        if (takePhotoOptions?.isWithOwnGallery == true && TConstant.notVivoChannel) {
            TConstant.clearSelectUrls()
            TConstant.preselectedCount = 0
            Constants.limit = 1
            start(Intent(activity, AlbumSelectActivity::class.java), TConstant.RC_PICK_PICTURE_FROM_GALLERY_CROP)
        } else {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            start(intent, TConstant.RC_PICK_PICTURE_FROM_GALLERY_CROP)
        }
    }

    override fun takeFromCamera(outPutUri: Uri, options: CropOptions) {
        this.outPutUri = outPutUri
        this.cropOptions = options
        this.fromType = TImage.FromType.CAMERA
        // The capture goes under the cache directory, which shareable() exposes through the
        // FileProvider.
        val dir = File(activity.cacheDir, "takephoto")
        dir.mkdirs()
        val uri = try {
            shareable(File(dir, "capture_${System.currentTimeMillis()}.jpg"))
        } catch (e: IllegalArgumentException) {
            listener.onTakeFail(null, e.message)
            return
        }
        tempUri = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        start(intent, TConstant.RC_PICK_PICTURE_FROM_CAPTURE_CROP)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes that are not ours return here, leaving the host's other results alone. The
        // picker flag is reset for every multiple-pick result, cancelled ones included.
        when (requestCode) {
            TConstant.RC_PICK_MULTIPLE -> ImagePickerFlag.fromImagePicker = false
            TConstant.RC_PICK_PICTURE_FROM_GALLERY_CROP,
            TConstant.RC_PICK_PICTURE_FROM_CAPTURE_CROP,
            TConstant.RC_CROP -> Unit
            else -> return
        }
        // A cancelled pick, capture or crop all end in onTakeCancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.onTakeCancel()
            return
        }
        try {
            when (requestCode) {
                TConstant.RC_PICK_MULTIPLE -> deliver(pickedImages(data))
                TConstant.RC_PICK_PICTURE_FROM_GALLERY_CROP -> {
                    // A path from the album grid comes first and is wrapped as shareable for the
                    // crop app; otherwise the gallery's data Uri is used.
                    val source = albumPaths(data).firstOrNull()?.let { shareable(File(it)) } ?: data?.data
                    if (source == null) {
                        listener.onTakeFail(null, activity.getString(R.string.tip_no_image_picked))
                    } else {
                        crop(source)
                    }
                }
                // With EXTRA_OUTPUT set, the photo is in tempUri rather than in data.
                TConstant.RC_PICK_PICTURE_FROM_CAPTURE_CROP -> crop(tempUri ?: throw IOException("No capture file"))
                else -> {
                    // Only RC_CROP reaches this branch. outPutUri is used as a file path, as with
                    // the file Uri that getOutputUri builds.
                    val path = outPutUri?.path ?: throw IOException("No crop output")
                    val cropped = File(cropPath ?: throw IOException("No crop output"))
                    File(path).parentFile?.mkdirs()
                    cropped.copyTo(File(path), overwrite = true)
                    // Removes the cache copy once outPutUri holds the image.
                    cropped.delete()
                    deliver(arrayListOf(TImage.of(path, fromType ?: TImage.FromType.OTHER)))
                }
            }
        } catch (e: IOException) {
            // I/O failures and runtime failures, such as getUriForFile rejecting a path, are both
            // reported with a null result.
            listener.onTakeFail(null, e.message)
        } catch (e: RuntimeException) {
            listener.onTakeFail(null, e.message)
        }
    }

    /** Asks the system crop activity to crop source into a cache file, copied to outPutUri once it is done. */
    private fun crop(source: Uri) {
        val dir = File(activity.cacheDir, "takephoto")
        dir.mkdirs()
        val file = File(dir, "crop_${System.currentTimeMillis()}.jpg")
        // Stored before the launch so the RC_CROP branch, or a recreated instance, can find the
        // output.
        cropPath = file.path
        val output = shareable(file)
        val intent = Intent("com.android.camera.action.CROP")
            .setDataAndType(source, "image/*")
            .putExtra("crop", "true")
            .putExtra("scale", true)
            .putExtra("return-data", false)
            .putExtra(MediaStore.EXTRA_OUTPUT, output)
            .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Grant flags cover the Uris in data and in ClipData. Putting the output Uri in ClipData
        // gives the crop app write access to it, alongside read access to the source.
        intent.clipData = ClipData.newRawUri(null, output)
        cropOptions?.let {
            // Only positive pairs are sent. getCropOptions (1, 1, 800, 800) sends all four extras,
            // while zeros leave the crop free.
            if (it.aspectX > 0 && it.aspectY > 0) {
                intent.putExtra("aspectX", it.aspectX).putExtra("aspectY", it.aspectY)
            }
            if (it.outputX > 0 && it.outputY > 0) {
                intent.putExtra("outputX", it.outputX).putExtra("outputY", it.outputY)
            }
        }
        start(intent, TConstant.RC_CROP)
    }

    /** The paths the album grid returned in the "images" extra. */
    private fun albumPaths(data: Intent?): List<String> =
        data?.getParcelableArrayListExtra<Image>(AlbumSelectActivity.EXTRA_IMAGES)?.mapNotNull { it.path }
            ?: emptyList()

    private fun pickedImages(data: Intent?): ArrayList<TImage> {
        val images = ArrayList<TImage>()
        val albumPaths = albumPaths(data)
        // Grid paths are already files, so they are delivered without copying.
        if (albumPaths.isNotEmpty()) {
            albumPaths.mapTo(images) { TImage.of(it, TImage.FromType.OTHER) }
            return images
        }
        val uris = ArrayList<Uri>()
        val clip = data?.clipData
        // Multiple selections arrive in ClipData and a single one in data.
        if (clip != null) {
            for (i in 0 until clip.itemCount) {
                clip.getItemAt(i).uri?.let { uris.add(it) }
            }
        } else {
            data?.data?.let { uris.add(it) }
        }
        // The picker's UI is uncapped, so extra picks are dropped here. With limit 6 and 8 chosen,
        // the first 6 are kept.
        for (uri in uris.take(if (limit > 0) limit else uris.size)) {
            images.add(TImage.of(copyToCache(uri), TImage.FromType.OTHER))
        }
        return images
    }

    private fun deliver(images: ArrayList<TImage>) {
        if (images.isEmpty()) {
            // The empty result is passed along with the failure message.
            listener.onTakeFail(TResult.of(images), activity.getString(R.string.tip_no_image_picked))
            return
        }
        if (takePhotoOptions?.isCorrectImage == true) {
            // Rotation comes before compression so the compressed copy is upright too.
            images.filter { it.fromType == TImage.FromType.CAMERA }.forEach { correctRotation(it.originalPath) }
        }
        compressConfig?.let { config ->
            for (image in images) {
                // compressFile returns the original path when the image is already within both
                // limits.
                image.compressPath = BitmapCompressor.compressFile(activity, image.originalPath, config)
            }
        }
        listener.onTakeSuccess(TResult.of(images))
    }

    /** Turns the image at path upright by its EXIF orientation, rewriting the file. */
    private fun correctRotation(path: String) {
        // Normal, flipped and unknown orientations leave the file untouched.
        val degrees = when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return
        }
        // An undecodable file is left as it is.
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        val matrix = Matrix()
        matrix.postRotate(degrees)
        // createBitmap may return its input, hence the identity check before the second recycle.
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // Bitmap.compress writes no EXIF, so the rewritten file carries no orientation tag to be
        // applied again.
        FileOutputStream(path).use { rotated.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        rotated.recycle()
        if (rotated !== bitmap) bitmap.recycle()
    }

    /** A copy in the cache directory of the image a content Uri names. */
    private fun copyToCache(uri: Uri): String {
        // File Uris are read in place without a copy.
        if ("file" == uri.scheme) {
            return uri.path ?: throw IOException("Cannot read $uri")
        }
        val dir = File(activity.cacheDir, "takephoto")
        dir.mkdirs()
        // nanoTime keeps names distinct when several copies are made in the same millisecond; the
        // name is .jpg whatever the source type.
        val copy = File(dir, "pick_${System.nanoTime()}.jpg")
        // A null stream becomes an IOException, which onActivityResult reports through onTakeFail.
        val input = activity.contentResolver.openInputStream(uri) ?: throw IOException("Cannot read $uri")
        input.use { inp -> FileOutputStream(copy).use { inp.copyTo(it) } }
        return copy.path
    }

    private fun shareable(file: File): Uri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }

    private fun start(intent: Intent, requestCode: Int) {
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // No result will come back, so the flag set in pickMultiple is reset here.
            if (requestCode == TConstant.RC_PICK_MULTIPLE) {
                ImagePickerFlag.fromImagePicker = false
            }
            listener.onTakeFail(null, activity.getString(R.string.tip_no_app_to_take_photo))
        }
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate.
     */
    companion object {
        private const val STATE_OUT_PUT_URI = "takephoto_out_put_uri"
        private const val STATE_TEMP_URI = "takephoto_temp_uri"
        private const val STATE_CROP_PATH = "takephoto_crop_path"
        private const val STATE_CROP_OPTIONS = "takephoto_crop_options"
        private const val STATE_FROM_TYPE = "takephoto_from_type"
        private const val STATE_LIMIT = "takephoto_limit"
    }
}
