/*
 * Edits the user name and reports the result through the MineView callbacks. The save button
 * validates the input and passes it to the presenter's loginWithPassword. onLoginInfoLoaded stores
 * the returned uid and token, raises a shared refresh flag and asks for fresh user info.
 * onUserInfoLoaded then hides the keyboard, shows a success toast and closes the screen, so the
 * screen closes only after both calls succeed.
 */
package com.valtetor.dm78.ui.mine.userdata.view.activity

import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.mine.presenter.MinePresenter
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.CheckUtils
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.ToastUtil
import android.view.View
import kotlinx.android.synthetic.main.activity_change_user_name.*

class ChangeUserNameActivity : BaseLoadingActivity(), MineView {
    private var presenter: MinePresenter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_change_user_name
    }

    override fun initViews() {
        presenter = MinePresenter(this)
        tv_title.setText(getString(R.string.edit_user_name))
        // Hides the logo and relabels the button as Save, so this name screen does not look like
        // the login screen.
        iv_weichat_logo.setVisibility(View.GONE)
        tv_weichat_login_register.setText(getString(R.string.save))
        input_clear_view.
                setInputStyle(1, getString(R.string.please_input_username))
        input_clear_view.
        setMargin(resources.getDimensionPixelOffset(R.dimen.dp_10),
                resources.getDimensionPixelOffset(R.dimen.dp_10))
        iv_back.setOnClickListener {
            // The keyboard is hidden before the activity closes.
            input_clear_view.hideKeyBoard()
            AppActivityManager.getAppManager().finishActivity()
        }

        input_login_btn_view.setOnClickListener {
            // The presenter gets no request unless the check passes.
            if (CheckUtils.checkUserNameInput(this, input_clear_view.getInputContent(), false)) {
                presenter?.loginWithPassword(input_clear_view.getInputContent())
            }
        }

        // Links the button to the input field of the clear view.
        input_login_btn_view.setUpWithEditText(input_clear_view.getEtView())
    }

    override fun onLoginInfoLoaded(bean: LoginResponseBean) {
        // Both non-null assertions throw if the response has no data.
        AccountManager.saveLoginInfo(DmApplication.staticApplication, bean.data!!.uid, bean.data!!.accessToken)
        // The flag is set before the refresh, so it is on even if the refresh later fails.
        Constants.refreshMineAvatarOrNickName = true
        // The id is the one just saved. It is null if AccountManager has no instance.
        presenter?.refreshUserInfo(AccountManager.getInstance()?.userId)
    }

    override fun onUserInfoLoaded(data: UserInfo2.Data) {
        // The base handling runs before the keyboard is hidden and the screen is closed.
        super.onUserInfoLoaded(data)
        input_clear_view.hideKeyBoard()
        ToastUtil.showShortToast(getString(R.string.change_user_name_success))
        AppActivityManager.getAppManager().finishActivity()
    }
}
