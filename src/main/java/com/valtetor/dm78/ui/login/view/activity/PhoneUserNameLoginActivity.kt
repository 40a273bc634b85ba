/*
 * Hosts two login forms, phone plus password and user name plus password, as pages of a ViewPager
 * with tabs, and adds a WeChat login entry. One shared login button reads the page recorded in
 * loginType, validates that page's input and calls LoginPresenter. Each successful login or
 * register callback saves uid and token through AccountManager and then asks MinePresenter to
 * refresh user info; onUserInfoLoaded ends the flow. A WeChat code arrives over RxBus, is kept in
 * weChatCode and is handed to UserInfoPresenter on the next onResume.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.JumpVerifyCodeBean
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.LoginType
import com.valtetor.dm78.bean.enum_.VerifyPageType
import com.valtetor.dm78.bean.rxbus.WeiChatRespCodeBean
import com.valtetor.dm78.listutil.parseLongOrNull
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.base.adapter.PageAdapter
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.login.view.LoginView
import com.valtetor.dm78.login.view.RegisterView
import com.valtetor.dm78.login.presenter.LoginPresenter
import com.valtetor.dm78.login.presenter.UserInfoPresenter
import com.valtetor.dm78.login.phone.input.PhoneLoginInputFragment
import com.valtetor.dm78.login.phone.input.PhoneUserLoginInputFragment
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.mine.presenter.MinePresenter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.CheckUtils
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.login.ThirdLoginUtils

import kotlinx.android.synthetic.main.activity_phone_user_name_login.*

import rx.Subscription

/**
 * Implements the three view interfaces so LoginPresenter, MinePresenter and UserInfoPresenter can
 * each call back into this activity.
 */
class PhoneUserNameLoginActivity : BaseLoadingActivity() ,LoginView, MineView,RegisterView{

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_user_name_login
    }

    /**
     * Parsed from the intent extra in initViews and only forwarded to the phone login fragment; it
     * may be null.
     */
    private var jumpVerifyBean: JumpVerifyCodeBean? = null
    /**
     * Written by the RxBus subscriber and cleared in onResume once used, so one code triggers one
     * loadStoreUserInfo call.
     */
    private var weChatCode: String? = null
    /**
     * Kept so onDestroy can unsubscribe, which stops the bus from calling a lambda that writes
     * into a destroyed activity.
     */
    private var eventSubscription: Subscription? = null
    private var wxLoginPresenter: UserInfoPresenter? = null
    // Phone and user name login presenter
    private var loginPresenter: LoginPresenter? = null
    private var userPresenter: MinePresenter? = null

    private var phoneLoginFragment: PhoneLoginInputFragment? = null
    private var userNameLoginFragment: PhoneUserLoginInputFragment? = null
    /**
     * Starts at phone login to match page 0 and is replaced in onPageSelected; the login button
     * and the tab contents depend on it staying in step with the pager.
     */
    private var loginType: LoginType = LoginType.TYPE_PHONE_LOGIN
    /**
     * Index order is the page order: 0 is phone login and 1 is user name login, matching the
     * titles list built in setupViewPager.
     */
    private val fragments = ArrayList<BaseContentFragment>()

    /**
     * A singleton object that keeps no reference to the activity; every click starts the same
     * WeChat login call.
     */
    private object WeChatLoginClickListener : View.OnClickListener {
        override  fun onClick(view: View) {
            ThirdLoginUtils.loginByWeixinRaw()
        }
    }

    /**
     * Same handling as onLoginResult: store uid and token first, then refresh user info, which
     * finishes in onUserInfoLoaded.
     */
    override fun onLoginCodeSent(bean: LoginResponseBean) {
        AccountManager.saveLoginInfo(DmApplication.getStaticApplication() , bean.data?.uid , bean.data?.accessToken)
        userPresenter?.refreshUserInfo(bean.data?.uid)
    }

    override fun onLoginResult(bean: LoginResponseBean) {
        AccountManager.saveLoginInfo(DmApplication.getStaticApplication() , bean.data?.uid , bean.data?.accessToken)
        userPresenter?.refreshUserInfo(bean.data?.uid)
    }

    /**
     * Only state 1 logs in; state 0 opens phone binding and passes code along; any other state, or
     * null data, does nothing.
     */
    override fun onRegisterResult(bean: LoginResponseBean, code: String) {
        if (bean.data?.state == 1) {
            AccountManager.saveLoginInfo(DmApplication.getStaticApplication() , bean.data?.uid , bean.data?.accessToken)
            userPresenter?.refreshUserInfo(bean.data?.uid)
        } else if (bean.data?.state == 0) {
            // state 为 0 时先去绑定手机号
            DIntent.showBindPhoneNumActivity(this, VerifyPageType.WECHAT_AUTH_BIND_LOGIN, code)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        eventSubscription?.unsubscribe()
    }

    /**
     * A code delivered while this screen is not in front is held until it resumes and then
     * processed here.
     */
    override fun onResume() {
        super.onResume()
        weChatCode?.let {
            wxLoginPresenter?.loadStoreUserInfo(it)
            //确保 weChatCode 只处理一次
            weChatCode = null
        }
    }

    /**
     * Common last step of every successful path: the toast, closing the keyboard, then finishing
     * login activities.
     */
    override fun onUserInfoLoaded(data: UserInfo2.Data) {
        ToastUtil.showShortToast(getString(R.string.login_success))
        // 关闭键盘
        KeybordUtil.closeKeybord(this)
        AppActivityManager.getAppManager().finishAllLoginActivity(this)
    }

    override fun initViews() {
        // Parsed before initViews3 because setupViewPager passes this bean to the phone fragment.
        jumpVerifyBean = Gson().fromJson(
            intent.getStringExtra(Constants.JUMP_VERIFY_PAGE_BEAN),
            JumpVerifyCodeBean::class.java
        )

        wxLoginPresenter = UserInfoPresenter(this)
        loginPresenter = LoginPresenter(this)
        userPresenter = MinePresenter(this)
        // 订阅微信授权返回的 code
        eventSubscription = RxBus.getInstance().getEvent(WeiChatRespCodeBean::class.java)
            .subscribe {
                weChatCode = it.code
            }
        initViews3()

    }
    private fun initViews3(){
        //移除微信登录后面的图标
        iv_weichat_logo.visibility = View.GONE
        //设置login文字
        tv_weichat_login_register.text = getString(R.string.login)

        bindClickListeners()

        setupViewPager()
        // Deferred with post so the call runs after the pager has had a chance to create the
        // fragment views; called at once, the edit text getters could still return null.
        vp_content.post {
            input_login_btn_view.setUpWithEditText(
                phoneLoginFragment?.getPhoneEditText(),
                phoneLoginFragment?.getPasswordEditText()
            )
        }
    }

    private fun bindClickListeners() {
        iv_back.setOnClickListener {
            // 关闭键盘-手机号密码输入
            phoneLoginFragment?.closeKeyboard()
            userNameLoginFragment?.hideKeyboard()

            // 关闭当前界面
            AppActivityManager.getAppManager().finishActivity()
        }

        // One button serves both pages and picks its action from loginType; other types do
        // nothing.
        input_login_btn_view.setOnClickListener {
            when (loginType) {
                LoginType.TYPE_PHONE_LOGIN -> {
                    phoneLoginFragment?.let { fragment ->
                        // 登录
                        if(!CheckUtils.checkPhoneInput(this , fragment.getPhoneInput()) ||
                            !CheckUtils.checkPwdInput(this , fragment.getPasswordInput() , true)){
                            // return@let leaves only the let block, so invalid input skips the
                            // presenter call without any other effect.
                            return@let
                        }

                        // Parsing happens after checkPhoneInput has passed; text that still does
                        // not parse is sent as 0L.
                        loginPresenter?.fetchUserInfo(fragment.getPhoneInput().parseLongOrNull() ?:0L, fragment.getPasswordInput())
                    }
                }
                LoginType.TYPE_USER_NAME_LOGIN -> {
                    // 用户名登录
                    userNameLoginFragment?.let { fragment ->
                        if(!CheckUtils.checkUserNameInput(this , fragment.getUsernameText() , true) ||
                            !CheckUtils.checkPwdInput(this , fragment.getInputText() , true)){
                            return@let
                        }
                        // 登录
                        loginPresenter?.loginByPhone(fragment.getUsernameText(), fragment.getInputText())
                    }
                }
                else -> {
                }
            }
        }
        // 微信登录
        con_wechat_login.setOnClickListener(WeChatLoginClickListener)

        //快速注册onClick
        tv_fast_register.setOnClickListener {v->
            val inputPhone: String? = phoneLoginFragment?.getPhoneInput()
            // Prefills registration with the phone tab's input; empty or non-numeric text, or a
            // missing fragment, passes null.
            DIntent.showPhoneRegisterActivity(this , inputPhone?.parseLongOrNull())
        }

    }


    private fun setupViewPager() {
        // 手机号密码登录
        phoneLoginFragment = PhoneLoginInputFragment().apply {
            setJumpBean(jumpVerifyBean)
        }
        // Assigned on the line above, so the non-null assertion holds here.
        fragments.add(phoneLoginFragment!!)

        //用户名密码登录
        userNameLoginFragment = PhoneUserLoginInputFragment()
        fragments.add(userNameLoginFragment!!)

        val adapter = PageAdapter(supportFragmentManager)
        adapter.dataList = fragments

        val titles = ArrayList<String>()

        titles.add(getString(R.string.phone_login))
        titles.add(getString(R.string.user_name_login))

        adapter.titles = titles
        vp_content.adapter = adapter

        // 保证所有Fragment都能加载到
        vp_content.offscreenPageLimit = fragments.size
        // viewpager 和标签
        pager_sliding_tab_strip.setUpWithViewPager(vp_content)

        // 监听页面切换
        vp_content.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {
                // Maps the page position to a login type; positions that map to neither type leave
                // the button bound as before.
                loginType = LoginType.buildType(position)
                when (loginType) {
                    LoginType.TYPE_PHONE_LOGIN -> {

                        input_login_btn_view.setUpWithEditText(
                            phoneLoginFragment?.getPhoneEditText(),
                            phoneLoginFragment?.getPasswordEditText()
                        )
                        // After rebinding to this page's fields, setContent hands the button the
                        // page's current text, so its state reflects what was already typed.
                        input_login_btn_view.setContent(phoneLoginFragment?.getPhoneInput(), phoneLoginFragment?.getPasswordInput())
                    }
                    LoginType.TYPE_USER_NAME_LOGIN-> {

                        input_login_btn_view.setUpWithEditText(
                            userNameLoginFragment?.getUsernameEditText(),
                            userNameLoginFragment?.getInputEditText()
                        )
                        // The user name page is handled the same way, with its own edit texts and
                        // their current text.
                        input_login_btn_view.setContent(userNameLoginFragment?.getUsernameText(), userNameLoginFragment?.getInputText())
                    }
                    else -> {
                    }
                }

            }
        })
    }


}
