/*
 * Account-name and password login page on top of LoginFormFragment: the base wires the fields,
 * calls initForm, then calls onSubmit on each button tap. A valid name and password go to
 * LoginPresenter.loginByPhone. Its onLoginResult hands the reply to onLoggedIn, which saves the
 * login and refreshes the user info.
 */
package com.valtetor.dm78.ui.login.view.fragment

import android.text.InputType
import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.listutil.findView
import com.valtetor.dm78.login.presenter.LoginPresenter
import com.valtetor.dm78.login.view.LoginView
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity
import com.valtetor.dm78.utils.CheckUtils
import com.valtetor.dm78.widgets.InputClearView

/**
 * 账号（ID）密码登录页
 */
class NormalLoginFragment : LoginFormFragment(), LoginView {

    private var loginPresenter: LoginPresenter? = null

    fun setLoginListener(listener: LoginNewActivity.PasswordVisibilityListener?) {
        passwordListener = listener
    }

    override fun initForm(root: View) {
        // The presenter exists only from here on, so a tap before initForm reaches no request
        // through the null-safe call.
        loginPresenter = LoginPresenter(this)
        root.findView<InputClearView>(R.id.input_clear_view)
            .setInputStyle(InputType.TYPE_CLASS_TEXT, getString(R.string.please_input_username))
        setSubmitText(getString(R.string.login))
    }

    override fun onSubmit() {
        val context = activity ?: return
        // The || short-circuits, so the password is checked only after the name passes.
        if (!CheckUtils.checkUserNameInput(context, getAccountInput(), true) ||
            !CheckUtils.checkPwdInput(context, getPasswordInput(), true)) {
            return
        }
        loginPresenter?.loginByPhone(getAccountInput(), getPasswordInput())
    }

    override fun onLoginResult(loginResponseBean: LoginResponseBean) {
        onLoggedIn(loginResponseBean)
    }
}
