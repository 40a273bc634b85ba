/*
 * Runs the verification-code step shared by several login flows. initViews parses a
 * JumpVerifyCodeBean from the intent's JSON extra. A finished code, with the terms box ticked,
 * goes with the bean's mobile to VerifyCodePresenter, and the loading view is shown. In
 * onVerifyCodeChecked, pageType picks the next step: bind-login fetches user info, registration
 * and password pages move on to password input, and phone-binding pages call MinePresenter.login.
 * The login callbacks save uid and token through AccountManager, show a toast, then refresh user
 * info. onUserInfoLoaded hides the keyboard and asks AppActivityManager to close the login
 * activities.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.text.method.LinkMovementMethod
import android.view.View
import com.google.gson.Gson
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CheckVerifyCodeResponseBean
import com.valtetor.dm78.bean.JumpVerifyCodeBean
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.VerifyPageType
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.login.presenter.UserInfoPresenter
import com.valtetor.dm78.login.presenter.VerifyCodePresenter
import com.valtetor.dm78.login.view.RegisterView
import com.valtetor.dm78.login.view.VerifyCodeView2
import com.valtetor.dm78.mine.presenter.MinePresenter
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.VerifyCodeView
import kotlinx.android.synthetic.main.activity_input_verify_code.*

/**
 * 验证码输入页面
 */
class InputVerifyCodeActivity : BaseLoadingActivity(), VerifyCodeView2, RegisterView, MineView {

    // Every later step reads mobile, pageType and the auth code from this bean; if the extra is
    // missing it stays null, and both submitVerifyCode and onVerifyCodeChecked then do nothing.
    private var verifyPageBean: JumpVerifyCodeBean? = null
    // Used only by submitVerifyCode; built with this activity as its view.
    private var loginPresenter: VerifyCodePresenter? = null
    // Used only by the bind-login branch of onVerifyCodeChecked.
    private var checkCodePresenter: UserInfoPresenter? = null
    // Handles the phone-binding login and the user-info refresh after either login callback.
    private var phoneBindPresenter: MinePresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_input_verify_code

    override fun initViews() {
        val verifyPageString = intent.getStringExtra(Constants.JUMP_VERIFY_PAGE_BEAN)
        // Gson returns null for a null JSON string, so a missing extra leaves verifyPageBean null
        // rather than failing here.
        verifyPageBean = Gson().fromJson(verifyPageString, JumpVerifyCodeBean::class.java)
        loginPresenter = VerifyCodePresenter(this)
        checkCodePresenter = UserInfoPresenter(this)
        phoneBindPresenter = MinePresenter(this)

        // Runs after the presenters are created, so listeners registered here can always reach
        // them.
        initTermsView()
        initClickListener()
    }

    private fun initTermsView() {
        this.tv_terms.movementMethod = LinkMovementMethod.getInstance()
        this.tv_terms.highlightColor = resources.getColor(android.R.color.transparent)
        this.tv_terms.text = AccountManager.buildTermsText(this)
    }

    private fun initClickListener() {
        this.iv_back.setOnClickListener(FinishOnClickListener)
        this.input_verify_code_view.setInputCompleteListener(object : VerifyCodeView.InputCompleteListener {
            override fun inputComplete(code: String) {
                // A full code typed while the box is unticked only shows a toast; the check
                // listener below submits it later once the box is ticked.
                if (!terms_checkview.mIsChecked) {
                    ToastUtil.showShortToast(getString(R.string.please_check_privicy_policy))
                    return
                }
                submitVerifyCode(code)
            }
        })
        // Ticking the box with any non-null editContent submits at once; unticking does nothing.
        this.terms_checkview.mOnCheckListener = {
            val verifyCode = input_verify_code_view.editContent
            if (it && verifyCode != null) {
                submitVerifyCode(verifyCode)
            }
        }
    }

    private fun submitVerifyCode(code: String) {
        verifyPageBean?.let {
            // With no mobile on the bean, this returns before the loading view is shown and
            // nothing is sent.
            val mobile = it.mobile?.toLong() ?: return
            showLoading()
            loginPresenter?.checkVerifyCode(mobile, code)
        }
    }

    override fun onVerifyCodeChecked(verifyCodeBean: CheckVerifyCodeResponseBean, code: String) {
        verifyPageBean?.let {
            when (it.pageType) {
                VerifyPageType.WECHAT_AUTH_BIND_LOGIN.type,
                VerifyPageType.PHONE_NUM_REGISTER.type,
                VerifyPageType.FIND_BACK_PWD.type,
                VerifyPageType.SETTING_PWD.type -> {
                    // Bind-login shares this branch but returns early, so it never stores the code
                    // or opens the password page. For FIND_BACK_PWD, the code is written to the
                    // bean and the password page opens with it.
                    if (VerifyPageType.WECHAT_AUTH_BIND_LOGIN.type == it.pageType) {
                        // The mobile is converted to a Long and back to text, or an empty string
                        // if absent, and sent with the entered code.
                        checkCodePresenter?.fetchStoreUserInfo(
                            it.weichatAuthCode.toString(),
                            it.mobile?.toLong()?.toString() ?: "",
                            code
                        )
                        return
                    }
                    // Carries the verified code forward inside the bean the password page
                    // receives.
                    it.verifyCode = code
                    DIntent.showInputPwdActivity(this@InputVerifyCodeActivity, it)
                }
                VerifyPageType.PHONE_NUM_UNBIND_TO_GO_BIND.type,
                VerifyPageType.PHONE_NUM_BINDED.type -> {
                    //绑定手机号
                    val phone = it.mobile?.toLong() ?: return
                    phoneBindPresenter?.login(phone, code)
                }
                else -> {
                }
            }
        }
    }

    override fun onUserInfoLoaded(bean: UserInfo2.Data) {
        this.input_verify_code_view.hideKeyboard()
        AppActivityManager.getAppManager().finishAllLoginActivity(this@InputVerifyCodeActivity)
    }

    override fun onLoginSuccess(bean: LoginResponseBean.Data) {
        AccountManager.saveLogin(DmApplication.staticApplication, bean.uid, bean.accessToken)
        ToastUtil.showShortToast(getString(R.string.login_success))
        phoneBindPresenter?.refreshUserInfo(bean.uid)
    }

    override fun onUserDataLoaded(bean: LoginResponseBean.Data) {
        AccountManager.saveLogin(DmApplication.staticApplication, bean.uid, bean.accessToken)
        // For example, PHONE_NUM_UNBIND_TO_GO_BIND shows the bind-success toast and
        // PHONE_NUM_BINDED the change-success toast; other types save and refresh with no toast.
        val pageType = verifyPageBean?.pageType
        when (pageType) {
            VerifyPageType.PHONE_NUM_UNBIND_TO_GO_BIND.type -> {
                ToastUtil.showShortToast(getString(R.string.bind_phone_num_success))
            }
            VerifyPageType.PHONE_NUM_BINDED.type -> {
                ToastUtil.showShortToast(getString(R.string.change_phone_num_success))
            }
            else -> {
            }
        }
        phoneBindPresenter?.refreshUserInfo(bean.uid)
    }

    // Calls finishActivity() without passing this activity, so AppActivityManager decides which
    // screen closes.
    object FinishOnClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
