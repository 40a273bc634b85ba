/*
 * Adapts the shared verify-code registration screen into a bind-phone page. initContent hides the
 * account footer, the agreement and the title message, and relabels the texts. It also thins the
 * two divider views, adjusts margins and reads from the launching intent whether to jump onward
 * afterwards. Submitting sends a replace-phone request through the presenter. The showErrorMessage
 * override is where the page records the bound number, shows a toast, optionally opens the
 * bound-number page and closes itself.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.RegisterSendVertifyCodeActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.PhoneUtils
import com.valtetor.dm78.utils.ToastUtil

//绑定手机号
class BindPhoneNumActivity : RegisterSendVertifyCodeActivity() {
    /**
     * The bind state is stored only when the trimmed number is non-empty and passes
     * PhoneUtils.judgePhoneNumber, which guards the toLong call. The toast, the optional jump and
     * the finish run in either case.
     */
    override fun showErrorMessage(msg: String) {
        val phoneNum = getTrimmedPhoneNumber()
        if (!TextUtils.isEmpty(phoneNum) && PhoneUtils.judgePhoneNumber(phoneNum)) {
            JudgeUtils.setBindPhoneNumState(true, phoneNum.toLong())
        }
        ToastUtil.showShortToast(resources.getString(R.string.bind_phone_num_success))
        if (isBindedJumpPage) {
            DIntent.showPhoneNumBindedActivity(this, getTrimmedPhoneNumber())
        }
        AppActivityManager.getAppManager().finishActivity(this)
    }


    /**
     * Defaults to false, so the jump is skipped unless initContent finds the intent extra set to
     * true.
     */
    private var isBindedJumpPage = false

    override fun initContent() {
        super.initContent()
        getLlAccountBottomRoot()?.visibility = View.GONE
        getUserAgreement()?.visibility = View.GONE
        getTitleMsg()?.visibility = View.GONE
        getBtnRegister()?.text = resources.getString(R.string.agree)
        getTitleView()?.text = resources.getString(R.string.bind_phone_num)//绑定手机号
        getRegisterMsg()?.text = resources.getString(R.string.bind_phone_num_msg)
        //是绑定成功马上跳转显示已绑定手机号页面
        isBindedJumpPage = intent.getBooleanExtra(Constants.IS_BINDED_JUMP_PAGE, false)
        // Both divider views get a 0.5dp height converted to pixels, and the params are assigned
        // back so each view picks up the change.
        var layoutParams = getGeView1()?.layoutParams
        layoutParams?.height = DensityUtil.dip2px(this, 0.5f)
        getGeView1()?.layoutParams = layoutParams
        layoutParams = getGeView2()?.layoutParams
        layoutParams?.height = DensityUtil.dip2px(this, 0.5f)
        getGeView2()?.layoutParams = layoutParams

        var layoutParams2 = getRegisterMsg()?.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams2.topMargin = 0
        getRegisterMsg()?.layoutParams = layoutParams2


        // The phone field is looked up directly by id and its top margin is set to 21dp converted
        // to pixels.
        val layoutParams3 = findViewById<EditText>(R.id.phone_number).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams3.topMargin = DensityUtil.dip2px(this, 21f)
        findViewById<EditText>(R.id.phone_number).layoutParams = layoutParams3
    }

    override fun showGrayBackIcon(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return resources.getString(R.string.bind_phone_page_name)
    }

    override fun onRegisterBtnClicked() {
        val isReplaceCurPhoneReplace = Constants.IS_REPLACE_CUR_PHONE_REPLACE
        try {
            // Both parsed values come from user text. An empty or non-numeric field makes toLong
            // or toInt throw, which is caught and printed, so no request is sent and nothing is
            // shown to the user.
            vertifyCodePresenter?.replacePhoneNumber(Constants.BIND_TYPE_PHONE_NUM,
                    getTrimmedPhoneNumber().toLong(), getTrimmedVertifyCode().toInt(),
                    isReplaceCurPhoneReplace, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
