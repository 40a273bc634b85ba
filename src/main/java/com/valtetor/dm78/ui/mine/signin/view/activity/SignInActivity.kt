/*
 * Shows the user's sign-in status and rules, and lets them sign in through the presenter.
 * initViews wires the views, creates the presenter and asks it for data. The presenter returns
 * through the SignInView callbacks: showSignInData fills the views, and showEmpty shows a success
 * toast and loads the data again.
 */
package com.valtetor.dm78.ui.mine.signin.view.activity

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SignInDataResBean
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.signin.presenter.SignInPresenter
import com.valtetor.dm78.signin.SignInView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_sign_in.*

class SignInActivity : BaseLoadingActivity(), SignInView {
    private var presenter: SignInPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_in
    }

    override fun initViews() {
        con_back.setOnClickListener(SignInBackListener)

        // The presenter is created only after this listener is set, so a tap before then does
        // nothing because of the safe call.
        signin_center_content_view.mOnSignInBtnClickListener = {
            presenter?.signIn()
        }

        presenter = SignInPresenter(this)
        presenter?.loadSignInData()
    }

    override fun showSignInData( bean: SignInDataResBean ) {
        // The non-null assertion throws if the response carries no data; the top and center views
        // share this same data object.
        val data: SignInDataResBean.Data = bean.data!!
        signin_top_msg_view.setData(data)
        signin_center_content_view.setData(data)
        tv_signin_rule_content.text = data.siginin_description
    }

    // The toast uses the sign-in-success string, and the reload refreshes every view with the new
    // state.
    override fun showEmpty() {
        ToastUtil.showShortToast( getString(R.string.sign_in_success))
        presenter?.loadSignInData()
    }


    // A single stateless object is enough because the listener only closes the current activity
    // through the app manager.
    private object SignInBackListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
