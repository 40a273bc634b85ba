/*
 * Shows and edits the signed-in user's avatar and name through a MinePresenter, which answers
 * through the MineView callbacks. Tapping the avatar row hands picking to the host
 * UserDataActivity. uploadAvatar takes a file path, shows a message and starts the upload.
 * onAvatarUploaded then updates the image, the cached account avatar and a shared refresh flag.
 * Every onResume reloads the user info, so coming back from the name editor refreshes the name,
 * the avatar and the detail container.
 */
package com.valtetor.dm78.userdata.fragment

import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseFragment
import com.valtetor.dm78.bean.UploadAvatarBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.mine.presenter.MinePresenter
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.ui.mine.userdata.view.activity.UserDataActivity
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import kotlinx.android.synthetic.main.frag_user_data.*

class UserDataFragment : BaseFragment(), MineView {

    // Created in initData2; before that it is null and the presenter calls below do nothing.
    private var presenter: MinePresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_user_data
    }

    override fun initData2() {
        presenter = MinePresenter(this)
        // The cast requires the host activity to be UserDataActivity; any other host throws
        // ClassCastException here.
        con_avatar.setOnClickListener {
            (activity as UserDataActivity).pickAvatar()
        }
        con_user_name.setOnClickListener {
            // Falls back to an empty name when the account manager or its user info is null.
            val name = AccountManager.getInstance()?.getUserInfo()?.username ?: ""
            DIntent.showChangeUserNameActivity(context, name)
        }
    }

    fun uploadAvatar(avatarPath: String) {
        showActivityMessage(getString(R.string.pic_uploading))
        presenter?.uploadAvatar(avatarPath)
    }

    override fun onAvatarUploaded(bean: UploadAvatarBean) {
        TLog.d(logTag, "uploadAvatarSuccess url = : ${bean.data}")

        ToastUtil.showShortToast(bean.message)

        val newAvatarUrl = bean.data
        TLog.d(logTag, "UserDataFragment uploadAvatarSuccess,newAvatarUrl=$newAvatarUrl")

        // With a null URL this still runs, with an empty string. It uses the signature as it was
        // before the invalidateAvatarSignature call below.
        LoadImageUtils.loadImageSignature(
            iv_avatar,
            newAvatarUrl.orEmpty(),
            StrUtils.getAvatarSignatureSimple()
        )
        // The cached account avatar changes only when the server returned a URL.
        if (newAvatarUrl != null) {
            AccountManager.getInstance()?.getUserInfo()?.avatar = newAvatarUrl
        }
        // 头像已修改,标记需要刷新头像或昵称
        Constants.refreshMineAvatarOrNickName = true
        StrUtils.invalidAvatarSignature()
        // The refresh flag is set and the signature invalidated even when no URL came back.
        dismissLoading()
    }

    override fun onResume() {
        super.onResume()
        // A null user id is passed straight to the presenter.
        presenter?.refreshUserInfo(AccountManager.getInstance()?.getUserId())
    }

    // Fills the avatar, the name and the detail container from the loaded data.
    override fun onUserInfoLoaded(bean: UserInfo2.Data) {
        LoadImageUtils.loadImageSignature(
            iv_avatar,
            bean.avatar.orEmpty(),
            StrUtils.getAvatarSignatureSimple()
        )
        tv_user_name.text = bean.username
        user_data_container_view.setData(bean)
    }
}
