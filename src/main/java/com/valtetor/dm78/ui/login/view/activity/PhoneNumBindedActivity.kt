/*
 * Shows the phone number already bound to the account and offers to change it. The number comes
 * from the intent under Constants.PHONE_NUM. The change button opens phone binding with
 * PHONE_NUM_BINDED and then closes this screen. The back arrow calls the shared finish listener.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.VerifyPageType
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.PhoneUtils
import kotlinx.android.synthetic.main.activity_phone_num_binded.*

/**
 * 手机号已绑定
 */
class PhoneNumBindedActivity : BaseLoadingActivity() {

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        // Inflates the layout directly with a null parent instead of going through getLayoutId.
        return layoutInflater.inflate(R.layout.activity_phone_num_binded, null)
    }

    override fun initViews() {
        val phoneNum = intent.getStringExtra(Constants.PHONE_NUM)
        // The number line is filled only for a non-empty value that passes
        // PhoneUtils.judgePhoneNumber; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(phoneNum) && PhoneUtils.judgePhoneNumber(phoneNum)) {
            this.tv_phone_num_binded.text = resources.getString(R.string.phone_num_binded2) + phoneNum
        }
        this.tv_title.text = resources.getString(R.string.phone_num_binded)
        this.btn_alter_phone_num.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                DIntent.showBindPhoneNumActivity(this@PhoneNumBindedActivity, VerifyPageType.PHONE_NUM_BINDED)
                // Finishes this screen by reference after opening the bind screen, so going back
                // from there skips it.
                AppActivityManager.getAppManager().finishActivity(this@PhoneNumBindedActivity)
            }
        })
        this.iv_back.setOnClickListener(FinishOnClickListener)
    }

    object FinishOnClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
