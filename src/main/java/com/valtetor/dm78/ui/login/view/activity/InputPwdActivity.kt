/*
 * Handles the password-entry step of registration, password recovery and password setting. The
 * launching intent carries a JSON JumpVerifyCodeBean whose pageType picks the labels and which
 * presenter the submit button calls. Each call sends the mobile, the entered password and the
 * verification code, and only after CheckUtils.checkPwdInput accepts the password. The results
 * arrive in onLoginSuccess or onLoginFailed, which store credentials and ask MinePresenter for the
 * profile. onUserInfoLoaded then shows a toast chosen by pageType and closes the login activities.
 * initViews creates the presenters before the listeners are attached.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.view.View

import com.google.gson.Gson
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.JumpVerifyCodeBean
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.VerifyPageType
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.core.ServerConfig
import com.valtetor.dm78.login.presenter.LoginPresenter
import com.valtetor.dm78.login.presenter.PasswordPresenter
import com.valtetor.dm78.login.view.LoginSuccessView
import com.valtetor.dm78.login.view.LoginView
import com.valtetor.dm78.mine.presenter.MinePresenter
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.CheckUtils
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_input_pwd.*

class InputPwdActivity : BaseLoadingActivity(), LoginSuccessView, MineView, LoginView {

    private var jumpBean: JumpVerifyCodeBean? = null
    private var registerPresenter: PasswordPresenter? = null
    private var resetPwdPresenter: LoginPresenter? = null
    private var loginPresenter: MinePresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_input_pwd
    }

    override fun initViews() {
        val json = intent.getStringExtra(Constants.JUMP_VERIFY_PAGE_BEAN)
        // Gson returns null for a null string, so without the extra jumpBean stays null. Then no
        // pageType branch matches, and clicks do nothing.
        jumpBean = Gson().fromJson(json, JumpVerifyCodeBean::class.java)

        registerPresenter = PasswordPresenter(this)
        resetPwdPresenter = LoginPresenter(this)
        loginPresenter = MinePresenter(this)

        initViews2()
        initListeners()
    }

    // Holds no state, so one shared instance serves as the back listener.
    private object FinishClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }

    // Read fresh on each call; a click reads it twice, once to validate and once to send.
    private fun readPwdInput(): String {
        return input_eye_view.getInputContent()
    }

    private fun initListeners() {
        iv_back.setOnClickListener(FinishClickListener)
        input_login_btn_view.setOnClickListener {
            // pageType is compared with the .type values; any other value, or a null jumpBean,
            // makes the click do nothing.
            when(jumpBean?.pageType) {
                VerifyPageType.PHONE_NUM_REGISTER.type -> {
                    // Nothing is sent while verifyCode is null.
                    jumpBean?.verifyCode?.let {
                        // In debug mode each click also requests a profile for a fixed uid, before
                        // and regardless of the password check.
                        if (ServerConfig.isDebugEnabled) {
                            loginPresenter?.refreshUserInfo(5441967)
                        }

                        if(CheckUtils.checkPwdInput(this, readPwdInput(), false)){
                            registerPresenter?.resetPassword(jumpBean?.mobile.toString(), readPwdInput(), it)
                        }
                    }
                }
                // Both flows call the same presenter method; they differ only in labels and toast
                // text.
                VerifyPageType.FIND_BACK_PWD.type,
                VerifyPageType.SETTING_PWD.type -> {
                    jumpBean?.verifyCode?.let {
                        if (CheckUtils.checkPwdInput(this, readPwdInput(), false)) {
                            resetPwdPresenter?.registerAccount(jumpBean?.mobile.toString(), readPwdInput(), it)
                        }

                    }
                }
            }
        }
    }

    private fun initViews2() {
        iv_weichat_logo.visibility = View.GONE
        input_eye_view.showKeyBoard()

        when(jumpBean?.pageType) {
            VerifyPageType.PHONE_NUM_REGISTER.type -> {
                tv_weichat_login_register.text = getString(R.string.finish_register)
                tv_title_msg.text = getString(R.string.setting_pwd)
            }
            VerifyPageType.FIND_BACK_PWD.type -> {
                tv_weichat_login_register.text = getString(R.string.reset_pwd_login_again)
                tv_title_msg.text = getString(R.string.setting_new_pwd)
            }
            VerifyPageType.SETTING_PWD.type -> {
                tv_weichat_login_register.text = getString(R.string.setting_pwd_login_again)
                tv_title_msg.text = getString(R.string.setting_new_pwd)
            }
        }
        input_login_btn_view.setUpWithEditText(input_eye_view.getEtView())

    }

    // Credentials are stored before the profile request. onUserInfoLoaded then shows the toast
    // and closes the login screens.
    override fun onLoginSuccess(bean: LoginResponseBean) {
        AccountManager.saveLogin(DmApplication.getStaticApplication(), bean.data?.uid, bean.data?.accessToken)
        loginPresenter?.refreshUserInfo(bean.data?.uid)
    }

    override fun onUserInfoLoaded(bean: UserInfo2.Data) {
        // Stays null for an unmatched pageType, so no toast is shown but the screens are still
        // closed below.
        var str: Int? = null

        when(jumpBean?.pageType) {
            VerifyPageType.PHONE_NUM_REGISTER.type -> str = R.string.register_success
            VerifyPageType.FIND_BACK_PWD.type -> str = R.string.alter_pwd_success
            VerifyPageType.SETTING_PWD.type -> str = R.string.setting_pwd_success

        }

        if (str != null) {
            ToastUtil.showShortToast(getString(str))
        }

        // Runs whatever pageType is, after the toast.
        AppActivityManager.getAppManager().finishAllLoginActivity(this)
    }

    // The find-back and set-password result (LoginPresenter.registerAccount), handled exactly like
    // onLoginSuccess: the credentials in bean are saved and the profile is requested.
    override fun onLoginFailed(bean: LoginResponseBean) {
        AccountManager.saveLogin(DmApplication.getStaticApplication(), bean.data?.uid, bean.data?.accessToken)
        loginPresenter?.refreshUserInfo(bean.data?.uid)
    }
}
