/*
 * Launch screen that asks for policy agreement when AccountManager reports it missing. It then
 * records the choice, initializes the app according to it and hands off to AdverActivity. Both
 * dialog buttons lead into the app; only the agreed flag passed on differs.
 */
package com.valtetor.dm78.ui.splash.view.activity

import android.os.Bundle
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.InitUtils
import com.valtetor.dm78.utils.StatusBarCompat
import com.valtetor.dm78.widgets.UserAgreeDlgFragment

/**
 * 闪屏页
 */
class SplashActivity: AppCompatActivity() {

    /**
     * The agreement flag is saved and initialization runs before AdverActivity opens; finish then
     * removes this screen from the back stack.
     */
    private fun enterApp(isUserAgreed: Boolean) {
        val accountManager: AccountManager? = AccountManager.getInstance()
        accountManager?.setUserAgreed(isUserAgreed)
        InitUtils.initByPolicy(DmApplication.getStaticApplication(), isUserAgreed)
        DIntent.showAdverActivity(this)
        finish()
    }

    private fun showPolicyDialog() {
        UserAgreeDlgFragment()
            .setOnUserAgreeSpanClickListener(object : UserAgreeDlgFragment.OnUserAgreeSpanClickListener {
                override fun onAgreeSpanClick() {
                    enterApp(true)
                }

                override fun onDontAgreeSpanClick() {
                    enterApp(false)
                }
            })
            .showDialogFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        StatusBarCompat.setTranslucentDiff(this)
        StatusBarCompat.setNavigationBarTransparent(this)
        setContentView(R.layout.activity_splash2)
        // When this activity is not the root of its task, for example when it is relaunched into
        // an existing task, it closes at once instead of running the startup flow again.
        if (!isTaskRoot) {
            finish()
            return
        }

        //检测是否已经同意
        val accountManager: AccountManager? = AccountManager.getInstance()
        // Because the check compares with false, a null AccountManager counts as already agreed
        // and enters the app with true.
        if (accountManager?.isUserAgreed() == false) {
            showPolicyDialog()
        } else {
            enterApp(true)
        }
    }
}
