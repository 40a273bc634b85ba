/*
 * Shows the account security page and routes taps to the change-password, phone-binding and
 * account-closing screens. On setup it queries the bound phone number once, labels it as bound or
 * unbound, and keeps the number in phoneNum for the phone screen. Every Rx subscription made here
 * is added to one CompositeSubscription, which onDestroy releases.
 */
package com.valtetor.dm78.ui.mine.setting.security.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.ui.base.BaseTitleBarActivity
import com.valtetor.dm78.ui.mine.setting.security.contract.SecurityView
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import rx.subscriptions.CompositeSubscription

/**
 * 账号安全界面
 */
class AccountSecurityActivity : BaseTitleBarActivity(), View.OnClickListener, SecurityView {
    /**
     * Holds each subscription this screen starts, so onDestroy can cancel them all together.
     */
    private var subscriptions: CompositeSubscription? = CompositeSubscription()

    override fun initContent() {
        getTitleView()?.text = resources.getString(R.string.account_security)
        getRightButton()?.visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.fl_alter_account_pwd)?.setOnClickListener(this)//修改密码
        findViewById<FrameLayout>(R.id.fl_phone_num)?.setOnClickListener(this)  //手机号
        findViewById<FrameLayout>(R.id.fl_log_off_account)?.setOnClickListener(this)//注销账号

        /* 查询电话号码是否绑定 */
        val subscriptions = JudgeUtils.getBindedPhoneNum().subscribe(object : rx.Subscriber<Long>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
            }

            // A value of -1 means no phone is bound; any other value is the number itself, kept as
            // text for the phone row's click handler.
            override fun onNext(bindState: Long) {
                if (bindState != -1L) {
                    findViewById<TextView>(R.id.tv_phone_bind_state).text = resources.getString(R.string.binded)
                    phoneNum = bindState.toString()
                } else {
                    findViewById<TextView>(R.id.tv_phone_bind_state).text = resources.getString(R.string.phone_number_no_bind)
                }
            }
        })
        // The local val above shadows the field, so the qualifier is needed to add the new
        // subscription to the field.
        this.subscriptions?.add(subscriptions)
    }

    override fun createContentView(savedInstanceState: Bundle?): View =
            View.inflate(this, R.layout.activity_account_security, null)

    override fun onResult(t: ResultResponse) {

    }

    override fun getPageName(): String = resources.getString(R.string.security_page_name)

    /**
     * Each row opens its own screen; only the phone row first runs an async check to pick between
     * two screens.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_alter_account_pwd ->//修改密码
                DIntent.showAlterPwdActivity(this)
            // A second bind check runs on each tap; if the first query has not yet emitted a
            // number, phoneNum is still empty when the bound screen opens.
            R.id.fl_phone_num ->
                /* 查询电话号码是否绑定 */
                subscriptions?.add(JudgeUtils.judgeIsBindPhoneNum().subscribe { isBinded ->
                    if (isBinded!!) {//已绑定
                        DIntent.showPhoneNumBindedActivity(this, phoneNum)
                    } else {
                        DIntent.showBindPhoneNumActivity(this, true)
                    }
                })
            R.id.fl_log_off_account -> //注销账号
                DIntent.showLogOffAccountActivity(this)
        }
    }

    /**
     * Cancelling here stops subscribers from updating views or starting screens after the page is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscriptions?.unsubscribe()
    }

    /**
     * Empty until getBindedPhoneNum emits a value other than -1.
     */
    private var phoneNum = ""
}
