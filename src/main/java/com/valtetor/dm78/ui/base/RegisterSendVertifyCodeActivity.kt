package com.valtetor.dm78.ui.base

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valtetor.dm78.R
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.ImgVerifyCodeBean
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.RegisterOrBindMsgBean
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.login.presenter.VerifyCodePresenter
import com.valtetor.dm78.login.view.VerifyCodeView2
import com.valtetor.dm78.model.UserInfo
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.utils.CheckUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.dlgfragment.ImgVerifyCodeDialogFragment

/**
 * Older phone-number screens (ForgetPwdActivity, BindPhoneNumActivity) under the common title bar:
 * a phone number, an SMS code with its send button, a password (hidden until a subclass shows it),
 * the user agreement and one submit button. The subclass hides what it does not use and decides
 * what the submit button sends.
 *
 * Sending a code goes through the picture captcha (ImgVerifyCodeDialogFragment) and the SMS request
 * of VerifyCodePresenter, as on SendVerifyCodeActivity. Results come back through showBindMsg
 * (password reset), showErrorMessage (phone bound: the server's message) and showUserInfo (forum
 * user info); failures go to onNetError.
 */
abstract class RegisterSendVertifyCodeActivity : BaseTitleBarActivity(), VerifyCodeView2 {

    protected var registerPresenter: RegisterPresenter? = null
    protected var vertifyCodePresenter: VertifyCodePresenter? = null

    override fun createContentView(savedInstanceState: Bundle?): View =
        layoutInflater.inflate(R.layout.activity_register_send_vertify_code, null)

    override fun initContent() {
        registerPresenter = RegisterPresenter(this)
        vertifyCodePresenter = VertifyCodePresenter(this)
        if (showGrayBackIcon()) {
            titleBar?.findViewById<ImageView>(R.id.iv_return)
                ?.setColorFilter(ContextCompat.getColor(this, R.color.font_gray))
        }
        // The phone is checked before a code is asked for; the submit button leaves all checks to
        // the subclass.
        findViewById<View>(R.id.tv_send_vertify_code).setOnClickListener {
            if (CheckUtils.checkPhoneInput(this, getTrimmedPhoneNumber())) {
                onSendVertifyCodeBtnClick()
            }
        }
        getBtnRegister()?.setOnClickListener {
            onRegisterBtnClicked()
        }
    }

    /**
     * true: the title bar's back arrow is drawn grey.
     */
    open fun showGrayBackIcon(): Boolean = true

    /**
     * 获取验证码：先核对手机号再弹出图形验证码
     */
    open fun onSendVertifyCodeBtnClick() {
        vertifyCodePresenter?.requestVerifyCode(getTrimmedPhoneNumber().toLong(), true)
    }

    /**
     * 提交按钮
     */
    abstract fun onRegisterBtnClicked()

    /**
     * 重设密码（或注册）的结果：data 为 null 时没有 uid
     */
    open fun showBindMsg(registerOrBindMsgBean: RegisterOrBindMsgBean) {
        dismissLoading()
    }

    /**
     * 论坛用户信息
     */
    open fun showUserInfo(userInfo: UserInfo) {
        dismissLoading()
    }

    /**
     * 服务器返回的提示（绑定手机号的结果）
     */
    open fun showErrorMessage(msg: String) {
        dismissLoading()
        ToastUtil.showShortToast(msg)
    }

    fun getTitleMsg(): TextView? = findViewById(R.id.tv_title_msg)

    fun getRegisterMsg(): TextView? = findViewById(R.id.tv_register_msg)

    fun getLlAccountBottomRoot(): View? = findViewById(R.id.ll_account_bottom_root)

    fun getUserAgreement(): TextView? = findViewById(R.id.tv_user_agreement)

    fun getBtnRegister(): TextView? = findViewById(R.id.btn_register)

    fun getGeView1(): View? = findViewById(R.id.view_ge1)

    fun getGeView2(): View? = findViewById(R.id.view_ge2)

    fun getTrimmedPhoneNumber(): String = findViewById<EditText>(R.id.phone_number).getTrimmedText()

    fun getTrimmedVertifyCode(): String = findViewById<EditText>(R.id.et_vertify_code).getTrimmedText()

    // VerifyCodeView2: the captcha and SMS steps of VertifyCodePresenter.

    override fun onVerifyCodeSent() {
        vertifyCodePresenter?.showImgVerifyCodeDialog()
    }

    override fun onImgVerifyCodeLoaded(imgVerifyCodeBean: ImgVerifyCodeBean) {
        vertifyCodePresenter?.imgVerifyCodeDialog?.showImgVerifyCode(imgVerifyCodeBean.data)
    }

    override fun onCommonDataLoaded(commonDataBean: CommonDataBean) {
        ToastUtil.showShortToast(getString(R.string.vertify_code_sended))
        vertifyCodePresenter?.imgVerifyCodeDialog?.dismissAllowingStateLoss()
        findViewById<EditText>(R.id.et_vertify_code).requestFocus()
    }

    /**
     * SMS code and phone requests of the older screens, on the app's server API.
     */
    class VertifyCodePresenter(private val activity: RegisterSendVertifyCodeActivity) {

        private val codePresenter = VerifyCodePresenter(activity)

        /** The number the current captcha is for. */
        private var phoneNum: Long? = null

        var imgVerifyCodeDialog: ImgVerifyCodeDialogFragment? = null
            private set

        /**
         * Asks for an SMS code: with verifyFirst the number is checked by the server first, then
         * the picture captcha opens; its answer sends the code.
         */
        fun requestVerifyCode(phone: Long, verifyFirst: Boolean) {
            phoneNum = phone
            if (verifyFirst) {
                codePresenter.verifyPhoneNumber(phone, null)
            } else {
                showImgVerifyCodeDialog()
            }
        }

        fun showImgVerifyCodeDialog() {
            val dialog = imgVerifyCodeDialog ?: ImgVerifyCodeDialogFragment().also {
                it.mOnImgVerCodeDlgSelectListener = object : ImgVerifyCodeDialogFragment.OnImgVerCodeDlgSelectListener {
                    override fun onImgVerifyCodeDlgFragOkSelect(imgVerifyCode: String, responseImgCode: String?) {
                        val phone = phoneNum
                        if (phone != null && responseImgCode != null) {
                            codePresenter.submitCommonData(phone, responseImgCode, imgVerifyCode)
                        }
                    }

                    override fun onChangeImageVerCodeClick() {
                        codePresenter.loadImageVerifyCode()
                    }
                }
                imgVerifyCodeDialog = it
            }
            dialog.showDialogFragment(activity)
        }

        /** The SMS code as typed, when it is the given code; otherwise the code's digits. */
        private fun codeText(code: Int): String =
            activity.getTrimmedVertifyCode().takeIf { it.toIntOrNull() == code } ?: code.toString()

        /**
         * 用短信验证码重设密码，结果交给 showBindMsg
         */
        fun sendBindCode(phone: Long, code: Int, password: String) {
            val callback = object : NetCallback<LoginResponseBean>() {
                override fun onNetSuccessed(bean: LoginResponseBean) {
                    if (ResultCodes.successCode == bean.code) {
                        activity.showBindMsg(RegisterOrBindMsgBean(bean.code, bean.message,
                            bean.data?.let { RegisterOrBindMsgBean.Data(it.uid) }))
                    } else {
                        activity.onNetError(bean.message)
                    }
                }

                override fun onNetFailed(msg: String?) {
                    activity.onNetError(msg)
                }
            }
            ApiClient.getRequestManager().resetPassword(phone.toString(), password, codeText(code),
                RequestHelper(activity, callback))
        }

        /**
         * 绑定（更换）手机号：type 与 replace 说明绑定的是手机号并替换当前号码，服务器的绑定接口只收号码和验证码；
         * 成功时服务器的提示交给 showErrorMessage
         */
        fun replacePhoneNumber(type: String, phone: Long, code: Int, replace: Int, extra: String) {
            val callback = object : NetCallback<LoginResponseBean>() {
                override fun onNetSuccessed(bean: LoginResponseBean) {
                    if (ResultCodes.successCode == bean.code) {
                        activity.showErrorMessage(bean.message ?: "")
                    } else {
                        activity.onNetError(bean.message)
                    }
                }

                override fun onNetFailed(msg: String?) {
                    activity.onNetError(msg)
                }
            }
            ApiClient.getRequestManager().bindMobile(phone, codeText(code), RequestHelper(activity, callback))
        }
    }

    /**
     * Forum (mobcent) user info after a password reset, through showUserInfo.
     */
    class RegisterPresenter(private val activity: RegisterSendVertifyCodeActivity) {

        fun requestUserInfo(uid: Int) {
            val callBack = object : HTTPCallBack<UserInfo>() {
                override fun onNetSuccessed(userInfo: UserInfo) {
                    activity.showUserInfo(userInfo)
                }

                override fun onNetFailed(reslut: ResultResponse?) {
                    activity.onNetError(reslut?.head?.errInfo)
                }
            }
            HTTPCenter.getWrapper().getUserInfo(uid, HTTPCallBackWrapper(activity, callBack))
        }
    }
}
