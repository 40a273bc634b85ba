package com.dm78.takephoto.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dm78.takephoto.R
import com.dm78.takephoto.app.TakePhoto
import com.dm78.takephoto.constant.TConstant
import com.dm78.takephoto.model.InvokeParam
import com.dm78.takephoto.model.TContextWrap
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * The permissions TakePhoto's picks need: storage for every pick, the camera as well for
 * takeFromCamera. Asks for the missing ones and, once the answer comes, runs the held-back call or
 * reports the refusal to the listener.
 */
object PermissionManager {

    enum class TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED
    }

    private const val STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE
    private const val CAMERA = Manifest.permission.CAMERA

    private val storageMethods = arrayOf("pickMultiple", "pickFromGalleryWithCrop", "takeFromCamera")
    private const val cameraMethod = "takeFromCamera"

    /**
     * NOT_NEED for a method that needs no permission, GRANTED when the method's permissions are all
     * there, otherwise asks for the missing ones and returns WAIT.
     */
    @JvmStatic
    fun checkPermission(contextWrap: TContextWrap, method: Method): TPermissionType {
        val name = method.name
        if (name !in storageMethods) {
            return TPermissionType.NOT_NEED
        }
        val activity = contextWrap.activity
        val missing = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(activity, STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(STORAGE)
        }
        if (name == cameraMethod &&
            ContextCompat.checkSelfPermission(activity, CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            missing.add(CAMERA)
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED
        }
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), TConstant.PERMISSION_REQUEST_TAKE_PHOTO)
        return TPermissionType.WAIT
    }

    /** The answer to TakePhoto's permission request; WAIT for any other request. */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): TPermissionType {
        if (requestCode != TConstant.PERMISSION_REQUEST_TAKE_PHOTO) {
            return TPermissionType.WAIT
        }
        var storageGranted = true
        var cameraGranted = true
        for (i in permissions.indices) {
            if (i >= grantResults.size || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                when (permissions[i]) {
                    STORAGE -> storageGranted = false
                    CAMERA -> cameraGranted = false
                }
            }
        }
        return when {
            storageGranted && cameraGranted -> TPermissionType.GRANTED
            storageGranted -> TPermissionType.ONLY_CAMERA_DENIED
            cameraGranted -> TPermissionType.ONLY_STORAGE_DENIED
            else -> TPermissionType.DENIED
        }
    }

    /**
     * GRANTED runs the held-back call again on the proxy (a call that throws fails the take); a
     * refusal fails the take with a message, also shown as a toast. Other types do nothing.
     */
    @JvmStatic
    fun handlePermissionsResult(
        activity: Activity,
        type: TPermissionType,
        invokeParam: InvokeParam?,
        listener: TakePhoto.TakeResultListener
    ) {
        val tip = when (type) {
            TPermissionType.DENIED -> activity.getString(R.string.tip_permission_camera_storage)
            TPermissionType.ONLY_CAMERA_DENIED -> activity.getString(R.string.tip_permission_camera)
            TPermissionType.ONLY_STORAGE_DENIED -> activity.getString(R.string.tip_permission_storage)
            TPermissionType.GRANTED -> {
                invokeParam?.let { param ->
                    try {
                        val args = param.args
                        if (args == null) param.method.invoke(param.proxy) else param.method.invoke(param.proxy, *args)
                    } catch (e: Exception) {
                        val cause = (e as? InvocationTargetException)?.targetException ?: e
                        listener.onTakeFail(null, cause.message)
                    }
                }
                null
            }
            else -> null
        }
        if (tip != null) {
            listener.onTakeFail(null, tip)
            Toast.makeText(activity.applicationContext, tip, Toast.LENGTH_LONG).show()
        }
    }
}
