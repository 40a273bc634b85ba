/*
 * Phone-number and password login page. A number can arrive through setPhoneNumber before or after
 * the form is built. It is parked in pendingPhoneNum and written into the account field by
 * whichever of setPhoneNumber or initForm finds the view first. Submitting checks the number and
 * password, then calls LoginPresenter.fetchUserInfo with the number as a Long. onLoginCodeSent
 * passes the reply to onLoggedIn.
 */
package com.valtetor.dm78.ui.login.view.fragment

import android.text.InputType
import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.listutil.findView
import com.valtetor.dm78.listutil.parseLongOrNull
import com.valtetor.dm78.login.presenter.LoginPresenter
import com.valtetor.dm78.login.view.LoginView
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity
import com.valtetor.dm78.utils.CheckUtils
import com.valtetor.dm78.widgets.InputClearView

/**
 * 手机号密码登录页。The link under the button asks the host (Callback2.onConfirm) to go to the
 * register page.
 */
class PhoneLoginFragment : LoginFormFragment(), LoginView {

    interface Callback2 {
        fun onConfirm()
    }

    private var callback: Callback2? = null
    private var loginPresenter: LoginPresenter? = null

    /** A number handed over before the form exists; it is filled in by initForm. */
    private var pendingPhoneNum: Long? = null

    fun setCallback(callback: Callback2?) {
        this.callback = callback
    }

    fun setLoginListener(listener: LoginNewActivity.PasswordVisibilityListener?) {
        passwordListener = listener
    }

    /**
     * 填入手机号
     */
    fun setPhoneNumber(bean: LoginNewActivity.PhoneNumHolder) {
        pendingPhoneNum = bean.getPhoneNum()
        // When contentContainer is null the number waits in pendingPhoneNum for initForm.
        contentContainer?.let { showPhoneNumber(it) }
    }

    override fun initForm(root: View) {
        loginPresenter = LoginPresenter(this)
        root.findView<InputClearView>(R.id.input_clear_view)
            .setInputStyle(InputType.TYPE_CLASS_PHONE, getString(R.string.please_input_phone))
        setSubmitText(getString(R.string.login))
        val link = root.findView<TextView>(R.id.tv_link)
        link.text = getString(R.string.login_no_account_go_register)
        // callback is read at tap time, so setCallback may come before or after initForm.
        link.setOnClickListener { callback?.onConfirm() }
        showPhoneNumber(root)
    }

    private fun showPhoneNumber(root: View) {
        val phone = pendingPhoneNum ?: return
        root.findView<InputClearView>(R.id.input_clear_view).getEtView().setText(phone.toString())
        // Clearing it means the number is written once, and a later initForm does not overwrite
        // what the user has typed since.
        pendingPhoneNum = null
    }

    override fun onSubmit() {
        val context = activity ?: return
        val phone = getAccountInput()
        if (!CheckUtils.checkPhoneInput(context, phone) ||
            !CheckUtils.checkPwdInput(context, getPasswordInput(), true)) {
            return
        }
        // A number that passes checkPhoneInput but does not parse as a Long ends the submit
        // without a request.
        loginPresenter?.fetchUserInfo(phone.parseLongOrNull() ?: return, getPasswordInput())
    }

    override fun onLoginCodeSent(loginResponseBean: LoginResponseBean) {
        onLoggedIn(loginResponseBean)
    }
}
