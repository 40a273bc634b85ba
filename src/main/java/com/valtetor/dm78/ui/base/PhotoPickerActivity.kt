/*
 * Abstract activity base that gathers picked or captured images into two lists and tracks whether
 * their upload has finished. A TakePhoto instance is created lazily, wrapped by an invocation
 * handler bound to this activity, and receives lifecycle events: create, activity result and saved
 * state. Results arrive in onTakeSuccess, which appends each image path to both lists and marks
 * the upload unfinished until showMessage reports an outcome. A permission check that must wait
 * stores its InvokeParam so onRequestPermissionsResult can resume it. Results from the multi-image
 * picker are recognised by a global flag and converted here instead of passing through TakePhoto.
 */
package com.valtetor.dm78.ui.base

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.darsh.multipleimageselect.models.Image
import com.dm78.takephoto.app.TakePhoto
import com.dm78.takephoto.model.TImage
import com.dm78.takephoto.model.TResult
import com.dm78.takephoto.model.TakePhotoOptions
import com.dm78.takephoto.permission.PermissionManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.utils.ToastUtil

/**
 * 支持图片选择处理
 */

abstract class PhotoPickerActivity : BaseLoadingActivity(), TakePhoto.TakeResultListener,
    com.dm78.takephoto.permission.InvokeListener {

    private val TAG = PhotoPickerActivity::class.java.name

    private var takePhoto: TakePhoto? = null
    private var invokeParam: com.dm78.takephoto.model.InvokeParam? = null

    /**
     * Set false by each new pick and true by showMessage, so it gates checkUploadingThen.
     */
    private var uploadFinished = false

    /**
     * Calls function with true when pending photos exist and have finished uploading, and with
     * false when none are pending; if photos are pending but unfinished it shows a toast and
     * returns without calling function at all.
     */
    protected open fun checkUploadingThen(function: (Boolean) -> Unit) {
        var hasPhoto =
            if (pendingPhotos.isNotEmpty()) {
                if (uploadFinished) {
                    true
                } else {
                    ToastUtil.showShortToast(getString(R.string.please_wait_pic_upload_complete))
                    return
                }
            } else {
                false
            }
        function.invoke(hasPhoto)
    }

    private val selectedPhotos = ArrayList<PicLocalInfoBean>()
    /**
     * Both lists receive the same items on a pick, but subclasses clear this one separately, so it
     * can hold only the latest batch while selectedPhotos keeps everything attached.
     */
    private val pendingPhotos = ArrayList<PicLocalInfoBean>()

    protected fun getPendingPhotos(): ArrayList<PicLocalInfoBean> {
        return pendingPhotos
    }

    protected fun getSelectedPhotos(): ArrayList<PicLocalInfoBean> {
        return selectedPhotos
    }

    fun getTakePhoto(): TakePhoto? {
        return takePhoto
    }

    override fun onTakeCancel() {
        Log.i(TAG, resources.getString(R.string.msg_operation_canceled))
    }

    /**
     * Builds the instance once and reuses it afterwards; TakePhotoImpl gets this activity as its
     * result listener, and the invocation handler gets it as the InvokeListener.
     */
    fun ensureTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            takePhoto = com.dm78.takephoto.permission.TakePhotoInvocationHandler.of(this)
                .bind(com.dm78.takephoto.app.TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    /**
     * Any message ends the wait: loading is dismissed and uploadFinished becomes true.
     */
    protected open fun showMessage(msg: String) {
        dismissLoading(false)
        uploadFinished = true
        ToastUtil.showShortToast(msg)
    }

    override fun onTakeFail(result: TResult?, msg: String?) {
        Log.i(TAG, "takeFail:$msg")
    }

    override fun onTakeSuccess(result: TResult) {
        val tempList = result.images.map {
            // Uses the compressed file when one exists and falls back to the original path
            // otherwise.
            val path = it.compressPath ?: it.originalPath
            PicLocalInfoBean(path)
        }
        pendingPhotos.addAll(tempList)
        selectedPhotos.addAll(tempList)
        uploadFinished = false
    }

    override fun invoke(invokeParam: com.dm78.takephoto.model.InvokeParam): PermissionManager.TPermissionType {
        val permissionReq = com.dm78.takephoto.model.TContextWrap.of(this)
        val type = PermissionManager.checkPermission(permissionReq, invokeParam.method)
        // WAIT means a permission request is still outstanding, so the parameter is kept for
        // onRequestPermissionsResult to resume.
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        ensureTakePhoto().onCreate(savedInstanceState)
        return super.onCreateContentView(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // When the global flag is set, the result's "images" list is converted to TImage
            // entries tagged CAMERA and sent through onTakeSuccess.
            if (com.dm78.takephoto.util.ImagePickerFlag.fromImagePicker) {
                data?.getParcelableArrayListExtra<Image>("images")?.let { list ->
                    val matisseImages = list.mapTo(ArrayList(list.size)) {
                        TImage.of(it.path, TImage.FromType.CAMERA)
                    }
                    onTakeSuccess(TResult.of(ArrayList(matisseImages)))
                }
                // Cleared even when data or the list is null, so the next result goes back to
                // TakePhoto.
                com.dm78.takephoto.util.ImagePickerFlag.fromImagePicker = false
            } else {
                ensureTakePhoto().onActivityResult(requestCode, resultCode, data)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared flag so a stale value cannot reroute results in a later activity.
        com.dm78.takephoto.util.ImagePickerFlag.reset()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Converts the raw grant results and hands them over together with the InvokeParam saved
        // in invoke.
        PermissionManager.handlePermissionsResult(
            this,
            PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults),
            invokeParam,
            this
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        ensureTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Turns on the own-gallery and image-correction options before applying them to the TakePhoto
     * instance.
     */
    override fun initViews() {
        val configBuilder = TakePhotoOptions.Builder()
        configBuilder.setWithOwnGallery(true)
        configBuilder.setCorrectImage(true)
        takePhoto = ensureTakePhoto()
        takePhoto?.setTakePhotoOptions(configBuilder.create())
    }
}
