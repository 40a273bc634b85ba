/*
 * Adapts the shared verify-code screen into a password-reset page by revealing the password field
 * and hiding the registration extras. The code button asks the presenter for a verify code for the
 * typed number. Submit checks the password with JudgeUtils.judgePwd8, shows loading, and sends the
 * number, code and password together. When the bind-message callback carries data, its uid is used
 * to request user info, and the user-info callback closes this page and opens the main screen.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.RegisterOrBindMsgBean
import com.valtetor.dm78.model.UserInfo
import com.valtetor.dm78.ui.base.RegisterSendVertifyCodeActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.ToastUtil

//忘记密码
class ForgetPwdActivity : RegisterSendVertifyCodeActivity() {

    override fun showBindMsg(registerOrBindMsgBean: RegisterOrBindMsgBean) {
        // With null data no user-info request is made, so showUserInfo is not reached from this
        // path.
        if (registerOrBindMsgBean.data != null) {
            registerPresenter?.requestUserInfo(registerOrBindMsgBean.data.uid)
        }
    }

    /**
     * This callback dismisses the loading shown on submit once the request succeeds.
     */
    override fun showUserInfo(userInfo: UserInfo) {
        dismissLoading()
        ToastUtil.showShortToast(resources.getString(R.string.alter_pwd_success))
        AppActivityManager.getAppManager().finishActivity(this)
        DIntent.showMainActivity(this)

    }

    override fun initContent() {
        super.initContent()
        getTitleMsg()?.visibility = View.GONE
        getTitleView()?.text = resources.getString(R.string.alter_pwd)
        getRegisterMsg()?.visibility = View.GONE
        findViewById<EditText>(R.id.et_password).visibility = View.VISIBLE
        getLlAccountBottomRoot()?.visibility = View.GONE
        getUserAgreement()?.visibility = View.GONE
        getBtnRegister()?.text = resources.getString(R.string.agree)
        findViewById<EditText>(R.id.phone_number).hint =
                resources.getString(R.string.please_input_bind_phone_num)

        // The cast to LinearLayout.LayoutParams holds only while the phone field's parent is a
        // LinearLayout; any other parent makes it throw ClassCastException.
        val layoutParams =
                findViewById<EditText>(R.id.phone_number).layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = DensityUtil.dip2px(this, 12f)
        findViewById<EditText>(R.id.phone_number).layoutParams = layoutParams
    }

    override fun onSendVertifyCodeBtnClick() {
        // Parses the trimmed number as a Long with no catch around it, and passes false as the
        // second argument for this page.
        vertifyCodePresenter?.requestVerifyCode(getTrimmedPhoneNumber().toLong(), false)
    }

    override fun onRegisterBtnClicked() {
        val passWord = findViewById<EditText>(R.id.et_password).text.toString().trim()
        // A failed check shows a toast and returns before the loading view appears, so there is
        // nothing to dismiss.
        if (!JudgeUtils.judgePwd8(passWord)) {
            ToastUtil.showShortToast(resources.getString(R.string.input_password_8))
            return
        }
        showLoading()
        // Parse failures are caught and logged, and the loading view shown above is dismissed.
        try {
            vertifyCodePresenter?.sendBindCode(getTrimmedPhoneNumber().toLong(), getTrimmedVertifyCode().toInt(), passWord)
        } catch (e: Exception) {
            e.printStackTrace()
            dismissLoading()
        }
    }
}
