package com.valtetor.dm78.ui.base

import android.content.Intent
import android.os.Bundle
import com.dm78.takephoto.app.TakePhoto
import com.dm78.takephoto.app.TakePhotoImpl
import com.dm78.takephoto.model.InvokeParam
import com.dm78.takephoto.model.TContextWrap
import com.dm78.takephoto.model.TResult
import com.dm78.takephoto.model.TakePhotoOptions
import com.dm78.takephoto.permission.InvokeListener
import com.dm78.takephoto.permission.PermissionManager
import com.dm78.takephoto.permission.TakePhotoInvocationHandler
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.utils.TLog

/**
 * Screen that takes or picks photos with the app's TakePhoto (ensureTakePhoto(), also takePhoto once
 * made). Calls that need the camera or storage permission wait for it; results pass through
 * onActivityResult. A successful take replaces imagePathList with the images' paths (the compressed
 * file where there is one) and typeInfoList with them as local images, then calls onTakeResult,
 * which calls onPhotoPickSuccess.
 */
abstract class TakePhotoActivity : BaseActivity(), TakePhoto.TakeResultListener, InvokeListener {

    protected val TAG: String = javaClass.simpleName

    var takePhoto: TakePhoto? = null
        private set

    private var invokeParam: InvokeParam? = null

    /**
     * 最近一次选取的图片路径
     */
    var imagePathList: ArrayList<String> = ArrayList()

    /**
     * 待上传的图片，与 imagePathList 对应
     */
    var typeInfoList: ArrayList<TypeInfo> = ArrayList()

    fun ensureTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    /**
     * Each path as a local image (type 1) to upload.
     */
    fun buildTypeInfoList(paths: List<String>): ArrayList<TypeInfo> {
        val list = ArrayList<TypeInfo>()
        for (path in paths) {
            val typeInfo = TypeInfo()
            typeInfo.infor = path
            typeInfo.type = 1
            list.add(typeInfo)
        }
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ensureTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        super.initViews()
        ensureTakePhoto().setTakePhotoOptions(
            TakePhotoOptions.Builder().setWithOwnGallery(true).setCorrectImage(true).create()
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        ensureTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ensureTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            // Kept while the request waits, so the permission result can run the call again.
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(
            this,
            PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults),
            invokeParam,
            this
        )
    }

    override fun onTakeSuccess(result: TResult) {
        imagePathList = result.images.mapTo(ArrayList()) { it.compressPath ?: it.originalPath }
        typeInfoList = buildTypeInfoList(imagePathList)
        onTakeResult(result)
    }

    override fun onTakeFail(result: TResult?, msg: String?) {
        TLog.d(TAG, "takeFail : $msg")
    }

    override fun onTakeCancel() {
        TLog.d(TAG, "takeCancel")
    }

    /**
     * 拍照或选图成功
     */
    open fun onTakeResult(result: TResult) {
        onPhotoPickSuccess(result)
    }

    open fun onPhotoPickSuccess(result: TResult) {}
}
