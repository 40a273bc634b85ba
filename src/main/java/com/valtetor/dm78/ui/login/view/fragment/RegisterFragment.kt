/*
 * Registration page: phone number, SMS code and password, ending in a login. The code is fetched
 * in steps. The send-code link validates the number and calls verifyPhoneNumber, and
 * onVerifyCodeSent opens a picture-captcha dialog. The dialog's answer goes to submitCommonData,
 * and onCommonDataLoaded confirms the SMS and focuses the code field. Submitting checks number,
 * code and password, then calls PasswordPresenter.resetPassword, and onLoginSuccess hands the
 * reply to onLoggedIn.
 */
package com.valtetor.dm78.ui.login.view.fragment

import android.text.InputType
import android.view.View
import android.widget.EditText
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.ImgVerifyCodeBean
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.listutil.findView
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.listutil.parseLongOrNull
import com.valtetor.dm78.login.presenter.PasswordPresenter
import com.valtetor.dm78.login.presenter.VerifyCodePresenter
import com.valtetor.dm78.login.view.LoginSuccessView
import com.valtetor.dm78.login.view.VerifyCodeView2
import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity
import com.valtetor.dm78.utils.CheckUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.InputClearView
import com.valtetor.dm78.widgets.dlgfragment.ImgVerifyCodeDialogFragment

/**
 * 注册页：手机号、短信验证码（先过图形验证码）和密码，注册成功即登录
 */
class RegisterFragment : LoginFormFragment(), VerifyCodeView2, LoginSuccessView {

    private var codePresenter: VerifyCodePresenter? = null
    private var registerPresenter: PasswordPresenter? = null
    /**
     * Built on the first onVerifyCodeSent and reused for every later one.
     */
    private var imgVerifyCodeDialog: ImgVerifyCodeDialogFragment? = null

    /** The number the SMS code is asked for. */
    private var codePhone: Long? = null

    fun setNavigator(listener: LoginNewActivity.PasswordVisibilityListener?) {
        passwordListener = listener
    }

    override fun initForm(root: View) {
        codePresenter = VerifyCodePresenter(this)
        registerPresenter = PasswordPresenter(this)
        root.findView<InputClearView>(R.id.input_clear_view)
            .setInputStyle(InputType.TYPE_CLASS_PHONE, getString(R.string.please_input_phone))
        // The shared form layout's code row is made visible on this page.
        root.findView<View>(R.id.con_verify_code).visibility = View.VISIBLE
        root.findView<View>(R.id.tv_send_code).setOnClickListener { requestCode() }
        setSubmitText(getString(R.string.finish_register))
    }

    private fun requestCode() {
        val context = activity ?: return
        val phone = getAccountInput()
        if (!CheckUtils.checkPhoneInput(context, phone)) {
            return
        }
        // If the text does not parse, the return comes before the assignment, so codePhone keeps
        // its earlier value and no code is asked for.
        codePhone = phone.parseLongOrNull() ?: return
        codePresenter?.verifyPhoneNumber(codePhone!!, null)
    }

    private fun getCodeInput(): String =
        contentContainer?.findView<EditText>(R.id.et_verify_code)?.getTrimmedText() ?: ""

    override fun onSubmit() {
        val context = activity ?: return
        val phone = getAccountInput()
        if (!CheckUtils.checkPhoneInput(context, phone) ||
            !CheckUtils.checkVerifyCodeInput(context, getCodeInput()) ||
            !CheckUtils.checkPwdInput(context, getPasswordInput(), false)) {
            return
        }
        // The number sent here is the field's current text, not codePhone, so a number edited
        // after the code was sent is the one registered.
        registerPresenter?.resetPassword(phone, getPasswordInput(), getCodeInput())
    }

    // The number is accepted: the picture captcha comes next, and its answer sends the SMS code.
    override fun onVerifyCodeSent() {
        val dialog = imgVerifyCodeDialog ?: ImgVerifyCodeDialogFragment().also {
            it.mOnImgVerCodeDlgSelectListener = object : ImgVerifyCodeDialogFragment.OnImgVerCodeDlgSelectListener {
                // codePhone is read when the answer comes in, so a later requestCode for another
                // number changes which number the answer is sent for; with no responseImgCode
                // nothing is sent.
                override fun onImgVerifyCodeDlgFragOkSelect(imgVerifyCode: String, responseImgCode: String?) {
                    val phone = codePhone
                    if (phone != null && responseImgCode != null) {
                        codePresenter?.submitCommonData(phone, responseImgCode, imgVerifyCode)
                    }
                }

                override fun onChangeImageVerCodeClick() {
                    codePresenter?.loadImageVerifyCode()
                }
            }
            imgVerifyCodeDialog = it
        }
        // Each accepted number opens the same dialog instance again.
        dialog.showDialogFragment(activity)
    }

    override fun onImgVerifyCodeLoaded(imgVerifyCodeBean: ImgVerifyCodeBean) {
        // Ignored while the dialog has not been built yet.
        imgVerifyCodeDialog?.showImgVerifyCode(imgVerifyCodeBean.data)
    }

    override fun onCommonDataLoaded(commonDataBean: CommonDataBean) {
        ToastUtil.showShortToast(getString(R.string.vertify_code_sended))
        // dismissAllowingStateLoss lets the dialog close even when this callback arrives after the
        // activity has saved its state.
        imgVerifyCodeDialog?.dismissAllowingStateLoss()
        contentContainer?.findView<EditText>(R.id.et_verify_code)?.requestFocus()
    }

    override fun onLoginSuccess(loginResponseBean: LoginResponseBean) {
        onLoggedIn(loginResponseBean)
    }
}
