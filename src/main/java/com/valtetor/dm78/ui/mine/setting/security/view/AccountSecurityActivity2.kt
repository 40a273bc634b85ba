/*
 * An account-security screen. Its container lists phone, password, WeChat and log-off items, and
 * each tap routes by the current JudgeUtils flags. To bind WeChat, the page starts an external
 * authorisation. The code that comes back arrives on RxBus, is held in pendingWeChatCode and is
 * submitted to UserInfoPresenter on the next onResume. onRegisterResult then stores the returned
 * login and refreshes user info. To unbind, a confirmation dialog runs accountPresenter.signIn().
 * onLogoutDone reports success, closes that dialog and refreshes user info. The bus subscription
 * lives from initViews to onDestroy.
 */
package com.valtetor.dm78.ui.mine.setting.security.view

import android.view.View
import android.widget.TextView
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.JumpVerifyCodeBean
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.AccountSecurityItemType
import com.valtetor.dm78.bean.enum_.VerifyPageType
import com.valtetor.dm78.bean.rxbus.WeiChatRespCodeBean
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.listutil.parseLongOrNull
import com.valtetor.dm78.login.presenter.UserInfoPresenter
import com.valtetor.dm78.login.view.RegisterView
import com.valtetor.dm78.mine.presenter.MinePresenter
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.login.ThirdLoginUtils
import com.valtetor.dm78.widgets.AccountSecurityContainerView
import com.valtetor.dm78.widgets.SkinRevertImageView
import com.valtetor.dm78.widgets.UnBindWeChatConfirmDlgFragment
import com.valtetor.dm78.utils.AppActivityManager
import rx.Subscription
import rx.functions.Action1

class AccountSecurityActivity2 : BaseLoadingActivity(), MineView, RegisterView {
    override fun getLayoutId(): Int {
        return R.layout.activity_account_security2
    }

    private var accountPresenter: MinePresenter? = null
    private var weChatLoginPresenter: UserInfoPresenter? = null

    /**
     * Holds only the latest code: each bus event overwrites it. onResume consumes it and clears
     * it, so a code is submitted at most once.
     */
    private var pendingWeChatCode: String? = null
    /**
     * Kept so onLogoutDone can dismiss the dialog that started the unbind.
     */
    private var unbindDialog: UnBindWeChatConfirmDlgFragment? = null
    private var weChatCodeSubscription: Subscription? = null

    override fun initViews() {
        accountPresenter = MinePresenter(this)
        weChatLoginPresenter = UserInfoPresenter(this)
        initContainer()
        bindClickListeners()
        // Stores the code only. Submission waits for onResume, when the page is back in front.
        weChatCodeSubscription = RxBus.getInstance().getEvent(WeiChatRespCodeBean::class.java)
            .subscribe(object : Action1<WeiChatRespCodeBean> {
                override fun call(t: WeiChatRespCodeBean) {
                    pendingWeChatCode = t.code
                }
            })
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        val ivBack = findViewById<SkinRevertImageView>(R.id.iv_back)
        ivBack.setOnClickListener(AccountSecurityBackClickListener)
        val securityContainerView =
            findViewById<AccountSecurityContainerView>(R.id.account_security_container_view)
        securityContainerView.mOnItemClickListener = {
            when (it) {
                AccountSecurityItemType.TYPE_PHONE_NUM -> {
                    // With a phone bound, the bound page gets the current mobile. It is null when
                    // no account is loaded.
                    if (JudgeUtils.hasPhoneNum()) {
                        DIntent.showPhoneNumBindedActivity(
                            this,
                            AccountManager.currentAccount()?.mobile
                        )
                    } else {
                        DIntent.showBindPhoneNumActivity(this, VerifyPageType.PHONE_NUM_UNBIND_TO_GO_BIND)
                    }
                }
                AccountSecurityItemType.TYPE_PWD -> {
                    if (JudgeUtils.judgeHasPwd()) {
                        DIntent.showChangePwdActivity(this)
                    } else {
                        // The mobile is passed as a Long. The safe-call chain gives null when
                        // there is no account or no mobile.
                        DIntent.showSettingPwdActivity(
                            this, JumpVerifyCodeBean(
                                AccountManager.currentAccount()?.mobile?.parseLongOrNull(),
                                null, null, null
                            )
                        )
                    }
                }
                AccountSecurityItemType.TYPE_WEICHAT -> {
                    if (JudgeUtils.judgeBindWeiChat()) {
                        // Each tap builds a new dialog and replaces the stored reference.
                        unbindDialog = UnBindWeChatConfirmDlgFragment()
                        unbindDialog?.mListener = {
                            if (it) {
                                accountPresenter?.signIn()
                            }
                        }
                        unbindDialog?.showDialogFragment(this@AccountSecurityActivity2)
                    } else {
                        // Starts WeChat authorisation. Its code returns through the RxBus
                        // subscription set up in initViews.
                        ThirdLoginUtils.loginByWeixinRaw()
                    }
                }
                AccountSecurityItemType.TYPE_ACCOUNT_LOG_OFF -> {
                    DIntent.showLogOffAccountActivity(this)
                }
                else -> {

                }
            }
        }
    }

    /**
     * 初始化容器view
     */
    private fun initContainer() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.account_security)
        val securityContainerView =
            findViewById<AccountSecurityContainerView>(R.id.account_security_container_view)
        // The flags are read once at setup. They are re-read only when onUserInfoLoaded runs.
        securityContainerView.setData(
            JudgeUtils.hasPhoneNum(),
            JudgeUtils.judgeHasPwd(),
            JudgeUtils.judgeBindWeiChat()
        )
    }

    override fun onResume() {
        super.onResume()
        //关闭键盘
        KeybordUtil.closeKeybord(this)
        //提交微信授权返回的code
        val code = pendingWeChatCode
        if (code != null) {
            weChatLoginPresenter?.loadStoreUserInfo(code)
            // Cleared after submitting, so a later onResume does not send the same code again.
            pendingWeChatCode = null
        }
    }

    override fun onDestroy() {
        // Unsubscribes before super.onDestroy so no event writes into a destroyed page.
        weChatCodeSubscription?.unsubscribe()
        weChatCodeSubscription = null
        super.onDestroy()
    }

    override fun onLogoutDone() {
        ToastUtil.showShortToast(
            getString(R.string.unbind_wechat_success)
        )
        // This variant still dismisses after the activity has saved its state, for example when
        // the callback arrives while the page is backgrounded.
        unbindDialog?.dismissAllowingStateLoss()
        accountPresenter?.refreshUserInfo(AccountManager.currentAccount()?.userId)
    }

    override fun onUserInfoLoaded(bean: UserInfo2.Data?) {
        // The bean is ignored. The container is redrawn from the JudgeUtils flags, the same way
        // initContainer does it.
        val securityContainerView =
            findViewById<AccountSecurityContainerView>(R.id.account_security_container_view)
        securityContainerView.setData(
            JudgeUtils.hasPhoneNum(),
            JudgeUtils.judgeHasPwd(),
            JudgeUtils.judgeBindWeiChat()
        )
    }

    override fun onRegisterResult(data: LoginResponseBean, pwd: String?) {
        // The uid and token returned after the WeChat code is submitted replace the stored login.
        // The refresh then uses that new uid, not the old account's id. pwd is unused.
        AccountManager.saveLoginInfo(
            DmApplication.staticApplication,
            data.data?.uid,
            data.data?.accessToken
        )
        ToastUtil.showShortToast(getString(R.string.bind_wechat_success))
        accountPresenter?.refreshUserInfo(data.data?.uid)
    }

    /**
     * A shared singleton that calls the no-argument finishActivity(), so which activity closes is
     * up to AppActivityManager.
     */
    object AccountSecurityBackClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
