/*
 * Hosts a UserDataFragment and runs the avatar photo flow for it. pickPhoto asks for permissions
 * and, on success, shows a camera/gallery list; the chosen item starts a take-photo request
 * through ensureTakePhoto. The result arrives in onPhotoTaken, which passes the first image's path
 * to the fragment's uploadAvatar. contentFragment is only assigned in initViews, so the fragment
 * must exist before a photo result can reach it.
 */
package com.valtetor.dm78.ui.mine.data.view.activity

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.activity.BaseTakePhotoActivity
import com.valtetor.dm78.userdata.fragment.UserDataFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.MaterialDialogUtils
import kotlinx.android.synthetic.main.activity_user_data.*
import com.dm78.takephoto.model.TResult
import com.dm78.takephoto.model.TakePhotoOptions

class UserDataActivity : BaseTakePhotoActivity() {

    private var contentFragment:UserDataFragment? = null

    override fun onPhotoTaken(result: TResult) {
        super.onPhotoTaken(result)
        // Only the first image's original path is used as the new avatar.
        val newIconPath = result.images[0].originalPath
        TLog.d(tag, "TResult : $result" + "newIconPath : "+newIconPath)
        // If the fragment has not been created yet, the safe call drops the path without
        // uploading.
        contentFragment?.uploadAvatar(newIconPath)
    }

    override fun getStatusBarColorRes(): Int? {
        return R.color.dm_color_yellow_title
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_user_data
    }

    override fun initViews() {
        super.initViews()
        tv_title?.text = resources.getString(R.string.user_data)
        iv_share.visibility = View.INVISIBLE
        iv_return?.setOnClickListener { AppActivityManager.getAppManager().finishActivity() }
        // The fragment is stored in contentFragment before it is added, so onPhotoTaken can reach
        // the same instance later.
        supportFragmentManager.beginTransaction().apply {
            contentFragment = UserDataFragment()
            add(R.id.fr_content, contentFragment!!).commit()
        }
    }
    fun pickPhoto() {
        // The selection dialog opens only after permission is granted; a refusal just shows a
        // toast.
        PermissionPageUtils.requestTotalPermission(this@UserDataActivity, object : PermissionPageUtils.OnPermissionSuccessListener {
            override fun onGetPermissionSuccess() {
                MaterialDialogUtils.get().showSelectCameraList(
                    this@UserDataActivity, resources.getString(R.string.select_pic),
                    cameraListListener
                )            }

            override fun onGetPermissionFailed() {
                ToastUtil.showShortToast(getString(R.string.permission_get_failed))
            }
        })
    }
    /**
     * Item 0 takes a new camera photo and item 1 picks from the gallery with cropping, both with
     * the same output URI and crop options; any other index does nothing.
     */
    val cameraListListener = object : MaterialDialog.ListCallback {
        override fun onSelection(dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence?) {
            when (which) {
                0 -> ensureTakePhoto().takeFromCamera(TakePhotoOptions.getOutputUri(), TakePhotoOptions.getCropOptions())
                1 -> ensureTakePhoto().pickFromGalleryWithCrop(TakePhotoOptions.getOutputUri(), TakePhotoOptions.getCropOptions())
            }
        }
    }
}
