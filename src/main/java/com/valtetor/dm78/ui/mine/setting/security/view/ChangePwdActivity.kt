/*
 * A password-change screen built on the login layout. The title and the WeChat label both show the
 * change-password text, and the WeChat logo is hidden. The submit button is linked to the old- and
 * new-password fields. A tap validates both with CheckUtils and only then calls
 * LoginPresenter.login(oldPwd, newPwd). onLoginNext stores the returned login, shows a success
 * toast and closes this page. The back icon closes through the shared manager instead.
 */
package com.valtetor.dm78.ui.mine.setting.security.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.login.presenter.LoginPresenter
import com.valtetor.dm78.login.view.LoginView
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.CheckUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.InputEyeView
import com.valtetor.dm78.widgets.InputLoginBtnView
import com.valtetor.dm78.widgets.SkinRevertImageView

class ChangePwdActivity : BaseLoadingActivity(), LoginView {

    private var presenter: LoginPresenter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_change_pwd
    }

    override fun initViews() {
        presenter = LoginPresenter(this)
        val oldPwdView = findViewById<InputEyeView>(R.id.input_old_pwd_view)
        // Opens the keyboard on the old-password field so the user can type straight away.
        oldPwdView.showKeyBoard()
        val tvTitle = findViewById<TextView>(R.id.tv_title_msg)
        tvTitle.text = resources.getString(R.string.alter_pwd)
        val tvWeiChat = findViewById<TextView>(R.id.tv_weichat_login_register)
        // The label inside the WeChat row is reused to show the change-password text, so the login
        // layout needs no changes.
        tvWeiChat.text = resources.getString(R.string.alter_pwd)
        val ivWeiChat = findViewById<ImageView>(R.id.iv_weichat_logo)
        ivWeiChat.visibility = View.GONE
        findViewById<InputEyeView>(R.id.input_old_pwd_view).setEtHint(getString(R.string.please_input_old_pwd))
        findViewById<InputEyeView>(R.id.input_new_pwd_view).setEtHint(getString(R.string.please_input_new_pwd))
        val ivBack = findViewById<SkinRevertImageView>(R.id.iv_back)
        ivBack.setOnClickListener(ChangePwdBackClickListener)
        val loginBtn = findViewById<InputLoginBtnView>(R.id.input_login_btn_view)
        loginBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                submitPasswordChange()
            }

        })
        // Links the button to both input fields by passing their EditTexts.
        loginBtn.setUpWithEditText(
            oldPwdView.getEtView(),
            findViewById<InputEyeView>(R.id.input_new_pwd_view).getEtView()
        )
    }

    private fun submitPasswordChange(){
        val oldPwdView = findViewById<InputEyeView>(R.id.input_old_pwd_view)
        val oldPwd = oldPwdView.getInputContent()
        val newPwdView = findViewById<InputEyeView>(R.id.input_new_pwd_view)
        val newPwd = newPwdView.getInputContent()
        val checkOldPwd = CheckUtils.checkPwdInput(this, oldPwd, false)
        // The && short-circuits, so the new password is checked only after the old one passes.
        // Nothing is sent unless both pass.
        if (checkOldPwd && CheckUtils.checkPwdInput(this, newPwd, false)) {
            //上传修改密码请求
            presenter?.login(oldPwd, newPwd)
        }
    }

    /**
     * On success the returned uid and token replace the stored login, and the page closes
     * (LoginPresenter.login's result).
     */
    override fun onLoginNext(data: LoginResponseBean) {
        AccountManager.saveLoginInfo(
            DmApplication.staticApplication,
            data.data?.uid,
            data.data?.accessToken
        )
        ToastUtil.showShortToast(getString(R.string.alter_pwd_success))
        // Closes this exact instance, unlike the back listener, which uses the no-argument form.
        AppActivityManager.getAppManager().finishActivity(this@ChangePwdActivity)
    }

    /**
     * A singleton shared by every instance. It holds no activity reference, and which activity
     * closes is decided by AppActivityManager.
     */
    object ChangePwdBackClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
