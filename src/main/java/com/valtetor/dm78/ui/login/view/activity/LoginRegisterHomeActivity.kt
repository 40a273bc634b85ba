/*
 * Entry screen offering third-party login, phone registration and account login; each button does
 * nothing but show a toast until the terms box is ticked. The third-party result arrives as a
 * WeiChatRespCodeBean on RxBus. The subscriber only stores its code; onResume passes it once to
 * UserInfoPresenter.loadStoreUserInfo. onRegisterResult branches on data.state. State 1 saves uid
 * and token and refreshes user info through MinePresenter. State 0 opens phone binding for
 * WECHAT_AUTH_BIND_LOGIN with the openId. The bus subscription lasts from initViews until
 * onDestroy.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.text.method.LinkMovementMethod
import android.view.View
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.VerifyPageType
import com.valtetor.dm78.bean.rxbus.WeiChatRespCodeBean
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.login.presenter.UserInfoPresenter
import com.valtetor.dm78.login.view.RegisterView
import com.valtetor.dm78.mine.presenter.MinePresenter
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.login.ThirdLoginUtils
import kotlinx.android.synthetic.main.activity_login_register_home.*
import rx.Subscription
import rx.functions.Action1

/**
 * 登录注册页面
 */
class LoginRegisterHomeActivity : BaseLoadingActivity(), RegisterView, MineView {

    /**
     * Kept so onDestroy can unsubscribe; without that the bus would keep delivering codes to this
     * finished activity.
     */
    private var eventSubscription: Subscription? = null
    /**
     * Holds a received code until the next onResume; null means nothing is waiting.
     */
    private var pendingCode: String? = null
    private var presenter: UserInfoPresenter? = null
    private var wechatPresenter: MinePresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_login_register_home

    override fun initViews() {
        presenter = UserInfoPresenter(this)
        wechatPresenter = MinePresenter(this)
        initTermsView()
        initButtons()
        // Subscribed in initViews, before any button can start the third-party login, so the
        // response cannot arrive unobserved.
        eventSubscription = RxBus.getInstance().getEvent(WeiChatRespCodeBean::class.java)
            .subscribe(object : Action1<WeiChatRespCodeBean> {
                override fun call(codeBean: WeiChatRespCodeBean) {
                    // Only stores the code; the request is sent from onResume, when this screen is
                    // back in front.
                    pendingCode = codeBean.code
                }
            })
    }

    private fun initTermsView() {
        this.tv_terms.movementMethod = LinkMovementMethod.getInstance()
        this.tv_terms.highlightColor = resources.getColor(android.R.color.transparent)
        this.tv_terms.text = AccountManager.buildTermsText(this)
        // The login button starts out in its selected state.
        this.input_login_btn_view.setViewSelected(true)
    }

    private fun initButtons() {
        this.iv_back.setOnClickListener(FinishOnClickListener)
        this.input_login_btn_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same terms check guards all three buttons, so no flow starts while the box
                // is unticked.
                if (!terms_checkview.mIsChecked) {
                    ToastUtil.showShortToast(getString(R.string.please_check_privicy_policy))
                    return
                }
                ThirdLoginUtils.loginByWeixinRaw()
            }
        })
        this.tv_phone_register.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!terms_checkview.mIsChecked) {
                    ToastUtil.showShortToast(getString(R.string.please_check_privicy_policy))
                    return
                }
                DIntent.showPhoneRegisterActivity(this@LoginRegisterHomeActivity, null)
            }
        })
        this.tv_already_have_account_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!terms_checkview.mIsChecked) {
                    ToastUtil.showShortToast(getString(R.string.please_check_privicy_policy))
                    return
                }
                DIntent.showPhoneUserNameLoginActivity(this@LoginRegisterHomeActivity)
            }
        })
    }

    override fun onUserInfoLoaded(bean: UserInfo2.Data) {
        ToastUtil.showShortToast(getString(R.string.login_success))
        AppActivityManager.getAppManager().finishAllLoginActivity(this@LoginRegisterHomeActivity)
    }

    override fun onRegisterResult(registerResponseBean: LoginResponseBean, openId: String) {
        // A null data or any state other than 0 or 1 leaves the screen unchanged. For example,
        // state 0 with openId "abc" opens the bind screen carrying "abc".
        when (registerResponseBean.data?.state) {
            1 -> {
                AccountManager.saveLogin(
                    DmApplication.staticApplication,
                    registerResponseBean.data?.uid,
                    registerResponseBean.data?.accessToken
                )
                wechatPresenter?.refreshUserInfo(registerResponseBean.data?.uid)
            }
            0 -> {
                DIntent.showBindPhoneNumActivity(
                    this@LoginRegisterHomeActivity,
                    VerifyPageType.WECHAT_AUTH_BIND_LOGIN,
                    openId
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after super.onDestroy so the bus stops calling into this activity.
        eventSubscription?.let {
            it.unsubscribe()
        }
    }

    override fun onResume() {
        super.onResume()
        // Closes the keyboard every time the screen comes back to the front.
        KeybordUtil.closeKeybord(this@LoginRegisterHomeActivity)
        pendingCode?.let {
            presenter?.loadStoreUserInfo(it)
            // Cleared after sending so a later resume does not send the same code again.
            pendingCode = null
        }
    }

    object FinishOnClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
