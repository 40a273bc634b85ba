/*
 * Shows the one-key login layout and creates a LoginPresenter2 with this activity as its
 * LoginCallbackView. Tapping con_one_key_login runs the shared listener, which calls
 * AppActivityManager.finishActivity().
 */
package com.valtetor.dm78.ui.login.view.activity

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.login.presenter.LoginPresenter2
import com.valtetor.dm78.login.view.LoginCallbackView
import com.valtetor.dm78.utils.AppActivityManager
import kotlinx.android.synthetic.main.activity_one_key_login.*

/**
 * 一键登录
 */
class OneKeyLoginActivity : BaseLoadingActivity(), LoginCallbackView {

    override fun getLayoutId(): Int = R.layout.activity_one_key_login

    override fun initViews() {
        LoginPresenter2(this)

        this.con_one_key_login.setOnClickListener(FinishOnClickListener)
    }

    // Leaves the choice of which screen closes to AppActivityManager, since no activity is passed.
    object FinishOnClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
