package com.valtetor.dm78.ui.login.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.UploadAvatarBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.listutil.findView
import com.valtetor.dm78.mine.presenter.MinePresenter
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.InputClearView
import com.valtetor.dm78.widgets.InputEyeView
import com.valtetor.dm78.widgets.InputLoginBtnView

/**
 * A page of LoginNewActivity: an account field, a password field whose eye toggle is reported to
 * the host's PasswordVisibilityListener, a submit button and a link (frag_login_new_form). A
 * login saves the uid and token and refreshes the user info; once it is loaded the login screens
 * close.
 */
abstract class LoginFormFragment : BaseFragment(), MineView {

    protected var passwordListener: LoginNewActivity.PasswordVisibilityListener? = null
    private var minePresenter: MinePresenter? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.frag_login_new_form, container, false)

    override fun initData() {
        minePresenter = MinePresenter(this)
        val root = contentContainer ?: return
        val accountView = root.findView<InputClearView>(R.id.input_clear_view)
        val passwordView = root.findView<InputEyeView>(R.id.input_eye_view)
        passwordView.mOnEyeToggleListener = { passwordListener?.onPasswordVisibilityChanged(it) }
        val submitView = root.findView<InputLoginBtnView>(R.id.input_login_btn_view)
        submitView.setUpWithEditText(accountView.getEtView(), passwordView.getEtView())
        submitView.setOnClickListener { onSubmit() }
        initForm(root)
    }

    /** Sets the hints, the submit text and the link of this page. */
    protected abstract fun initForm(root: View)

    protected abstract fun onSubmit()

    protected fun getAccountInput(): String =
        contentContainer?.findView<InputClearView>(R.id.input_clear_view)?.getInputContent() ?: ""

    protected fun getPasswordInput(): String =
        contentContainer?.findView<InputEyeView>(R.id.input_eye_view)?.getInputContent() ?: ""

    protected fun setSubmitText(text: String) {
        contentContainer?.findView<TextView>(R.id.tv_weichat_login_register)?.text = text
    }

    /**
     * 保存登录信息并刷新用户信息
     */
    protected fun onLoggedIn(bean: LoginResponseBean) {
        AccountManager.saveLogin(DmApplication.getStaticApplication(), bean.data?.uid, bean.data?.accessToken)
        minePresenter?.refreshUserInfo(bean.data?.uid)
    }

    override fun onUserInfoLoaded(data: UserInfo2.Data) {
        ToastUtil.showShortToast(getString(R.string.login_success))
        contentContainer?.findView<InputEyeView>(R.id.input_eye_view)?.hideKeyBoard()
        activity?.let { AppActivityManager.getAppManager().finishAllLoginActivity(it) }
    }

    // The rest of MineView is not requested by these pages.

    override fun onUserDataLoaded(data: LoginResponseBean.Data) {
    }

    override fun onLoginInfoLoaded(loginResponseBean: LoginResponseBean) {
    }

    override fun onLogoutDone() {
    }

    override fun onAvatarUploaded(uploadAvatarBean: UploadAvatarBean) {
    }
}
