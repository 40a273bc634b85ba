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

abstract class PhotoPickerActivity : BaseLoadingActivity(), TakePhoto.a_2,
    com.dm78.takephoto.permission.a_2 {

    /**
     * Fully qualified class name, used only as the log tag.
     */
    private val TAG = PhotoPickerActivity::class.java.name

    private var takePhoto: TakePhoto? = null
    private var invokeParam: com.dm78.takephoto.model.a_2? = null

    private var uploadFinished = false

    /**
     * Calls function only when no photo is waiting or its upload has ended: true if photos are
     * pending and finished, false if none are pending. While an upload runs it shows a toast and
     * returns without calling function.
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

    /**
     * Every photo picked for the current reply, across all picks.
     */
    private val selectedPhotos = ArrayList<PicLocalInfoBean>()
    /**
     * Photos from the latest pick whose upload has not yet ended.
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

    override fun p() {
        Log.i(TAG, resources.getString(R.string.msg_operation_canceled))
    }

    /**
     * Creates the TakePhoto instance once; later calls reuse it.
     */
    fun ensureTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            takePhoto = com.dm78.takephoto.permission.b_2.b(this)
                .a(com.dm78.takephoto.app.c_2(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    protected open fun showMessage(msg: String) {
        dismissLoading(false)
        // Any message ends the wait, so checkUploadingThen stops blocking.
        uploadFinished = true
        ToastUtil.showShortToast(msg)
    }

    override fun U(result: TResult?, msg: String?) {
        Log.i(TAG, "takeFail:$msg")
    }

    override fun f0(result: TResult) {
        val tempList = result.images.map {
            // Prefers the compressed file and falls back to the original when compressPath is
            // null.
            val path = it.compressPath ?: it.originalPath
            PicLocalInfoBean(path)
        }
        pendingPhotos.addAll(tempList)
        selectedPhotos.addAll(tempList)
        // Newly added photos make checkUploadingThen block again until showMessage runs.
        uploadFinished = false
    }

    override fun k0(invokeParam: com.dm78.takephoto.model.a_2): PermissionManager.TPermissionType {
        val permissionReq = com.dm78.takephoto.model.c_2.c(this)
        val type = PermissionManager.a(permissionReq, invokeParam.b())
        if (PermissionManager.TPermissionType.WAIT == type) {
            // Kept only while the request waits, so onRequestPermissionsResult can pass it back to
            // PermissionManager.
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        ensureTakePhoto().i(savedInstanceState)
        return super.onCreateContentView(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // While this flag is set, the images come from the "images" extra instead of
            // takePhoto, each wrapped as a CAMERA TImage.
            if (com.dm78.takephoto.b.d_2.a) {
                data?.getParcelableArrayListExtra<Image>("images")?.let { list ->
                    val matisseImages = list.mapTo(ArrayList(list.size)) {
                        TImage.of(it.path, TImage.FromType.CAMERA)
                    }
                    f0(TResult.of(ArrayList(matisseImages)))
                }
                // Reset so the next result goes through takePhoto again.
                com.dm78.takephoto.b.d_2.a = false
            } else {
                ensureTakePhoto().b(requestCode, resultCode, data)
            }
        } catch (ex: Exception) {
            // Errors are logged and swallowed, so a bad result never crashes the activity.
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        com.dm78.takephoto.b.d_2.b()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        PermissionManager.b(
            this,
            PermissionManager.c(requestCode, permissions, grantResults),
            invokeParam,
            this
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Runs before super so its entries are in outState before the base class saves.
        ensureTakePhoto().h(outState)
        super.onSaveInstanceState(outState)
    }

    override fun initViews() {
        val configBuilder = TakePhotoOptions.b_2()
        configBuilder.c(true)
        configBuilder.b(true)
        // ensureTakePhoto has already stored the instance; this assignment keeps the same one.
        takePhoto = ensureTakePhoto()
        takePhoto?.e(configBuilder.a())
    }
}
