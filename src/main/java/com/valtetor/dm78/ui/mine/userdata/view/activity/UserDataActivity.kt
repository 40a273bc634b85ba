/*
 * A profile screen that hosts UserDataFragment and handles avatar picking for it. initViews sets
 * up the title bar and puts the fragment in fr_content. pickAvatar asks for permissions and then
 * shows a picker list. Any item in that list starts a gallery pick with cropping. When the pick
 * succeeds, the path of the first image goes to the fragment's uploadAvatar, so the fragment set
 * up in initViews must exist by then.
 */
package com.valtetor.dm78.ui.mine.userdata.view.activity

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.dm78.takephoto.model.TImage
import com.dm78.takephoto.model.TResult as TakePhotoResult
import com.dm78.takephoto.model.TakePhotoOptions
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.PhotoPickerActivity
import com.valtetor.dm78.userdata.fragment.UserDataFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.FragmentUtils
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.MaterialDialogUtils
import kotlinx.android.synthetic.main.activity_user_data.*

class UserDataActivity : PhotoPickerActivity() {

    private var userInfoFragment: UserDataFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_data
    }

    override fun initViews() {
        // The PhotoPickerActivity setup runs before this screen's own views are configured.
        super.initViews()
        tv_title?.text = resources.getString(R.string.user_data)
        // INVISIBLE hides the share icon but keeps its space in the layout.
        iv_share.visibility = View.INVISIBLE
        iv_back?.
        setOnClickListener(UserDataBackListener)

        userInfoFragment = UserDataFragment()
        // The fragment is kept in a field so onTakeSuccess can pass the picked image to it later.
        FragmentUtils.initFragment(supportFragmentManager, R.id.fr_content, userInfoFragment!!)
    }

    fun pickAvatar() {
        // The list is shown only after permission is granted; if it is refused, only a toast
        // appears.
        PermissionPageUtils.requestTotalPermission(this, object : PermissionPageUtils.OnPermissionSuccessListener{
            override fun onGetPermissionFailed() {
                ToastUtil.showShortToast(getString(R.string.permission_get_failed))
            }

            override fun onGetPermissionSuccess() {
                MaterialDialogUtils.get().showSelectCameraList(this@UserDataActivity, resources.getString(R.string.select_pic), itemClickListener)
            }

        })

    }

    override fun onTakeSuccess(result: TakePhotoResult) {
        super.onTakeSuccess(result)
        // Only the first result image is used. An empty list throws here.
        val originalPath = (result.images[0] as TImage).originalPath
        TLog.d(tag, "TResult : $result" + "newIconPath : $originalPath")
        userInfoFragment?.uploadAvatar(originalPath)
    }

    // The position and the item are ignored, so every entry starts the same gallery pick with
    // crop, using the output URI and crop options from TakePhotoOptions.
    val itemClickListener: MaterialDialog.ListCallback = MaterialDialog.ListCallback { dialog, view, position, sequence ->
        ensureTakePhoto().pickFromGalleryWithCrop(TakePhotoOptions.getOutputUri(), TakePhotoOptions.getCropOptions())
    }

    private object UserDataBackListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }

    }
}
