/*
 * Screen for entering a phone number and requesting a verification code, set up from a
 * JSON-encoded JumpVerifyCodeBean passed in the intent. initViews reads the bean, creates the
 * presenter, builds the views, prepares an image-captcha dialog and then wires clicks. Tapping
 * next checks the phone number. Password find-back and setting pages open the captcha dialog at
 * once; other pages ask the presenter to verify the number, and onVerifyCodeSent opens the dialog
 * afterwards. Confirming the captcha submits number, key and phrase, and onCommonDataLoaded moves
 * on to the code-entry screen with the bean.
 */
package com.valtetor.dm78.ui.login.view.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CheckVerifyCodeResponseBean
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.ImgVerifyCodeBean
import com.valtetor.dm78.bean.JumpVerifyCodeBean
import com.valtetor.dm78.bean.enum_.VerifyPageType
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.listutil.parseLongOrNull
import com.valtetor.dm78.listutil.setCursorDrawable
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.login.presenter.VerifyCodePresenter
import com.valtetor.dm78.login.view.VerifyCodeView2
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.CheckUtils
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.InputLoginBtnView
import com.valtetor.dm78.widgets.MyEditText
import com.valtetor.dm78.widgets.SkinRevertImageView
import com.valtetor.dm78.widgets.dlgfragment.ImgVerifyCodeDialogFragment

//输入手机号码发送验证码界面
class SendVerifyCodeActivity : BaseLoadingActivity(), VerifyCodeView2 {

    override fun getLayoutId() = R.layout.activity_send_verify_code
    //手机号码输入框
    private val edtPhoneNumber by lazy { findViewById<MyEditText>(R.id.et_phone_number) }
    //验证码数据
    private var jumpBean: JumpVerifyCodeBean? = null
    //输入验证码
    private var verifyCodeEditText: EditText? = null
    /**
     * Created in initViews; every call goes through ?. so nothing is sent before that.
     */
    private var presenter: VerifyCodePresenter? = null

    //图片验证码dialog
    private var imgVerifyCodeDialog: ImgVerifyCodeDialogFragment? = null

    override fun initViews() {
        // Gson returns null for a null string, so without the extra jumpBean stays null: no title
        // or number is set, and onCommonDataLoaded does not navigate.
        jumpBean = Gson().fromJson(intent.getStringExtra(Constants.JUMP_VERIFY_PAGE_BEAN),
            JumpVerifyCodeBean::class.java)
        presenter = VerifyCodePresenter(this)

        // Runs after jumpBean is parsed because it reads pageType and mobile; the dialog is built
        // before the listeners that show it.
        initViews4()
        showImgVerifyCodeDialog()

        setClickListeners()

    }

    private fun initViews4() {
        //供应商logo
        var ivSuppierLogo = findViewById<ImageView>(R.id.iv_weichat_logo)
        ivSuppierLogo.visibility = View.GONE

        //弹出软键盘
        KeybordUtil.showSoftInput(this, edtPhoneNumber)

        //供应商名称主标题
        var tvSuppierName = findViewById<TextView>(R.id.tv_weichat_login_register)
        tvSuppierName.text = getString(R.string.send_vertify_code)

        //验证码
        verifyCodeEditText = findViewById(R.id.et_verify_code)
        //下一步按钮
        findViewById<InputLoginBtnView>(R.id.input_login_btn_view).setUpWithEditText(verifyCodeEditText)
        //手机号码输入框的夜间皮肤颜色与光标
        val edtPhoneNumber = findViewById<MyEditText>(R.id.et_phone_number)
        edtPhoneNumber.setTextColor(Utils.getNightSkinColorInt(this, R.color.font_black6))
        edtPhoneNumber.setHintTextColor(Utils.getNightSkinColorInt(this, R.color.font_black6))
        edtPhoneNumber.setCursorDrawable(Utils.getNightSkinDrawableId(
            R.drawable.shape_input_eye_cursor_drawable))
        //页面标题
        when (jumpBean?.pageType) {
            VerifyPageType.WECHAT_AUTH_BIND_LOGIN.type -> {
                //微信授权登录，绑定手机号码
                findViewById<TextView>(R.id.tv_title_msg).text = getString(R.string.bind_phone_num)
            }
            VerifyPageType.PHONE_NUM_UNBIND_TO_GO_BIND.type -> {
                //手机号未绑定微信，绑定登录
                findViewById<TextView>(R.id.tv_title_msg).text = getString(R.string.bind_phone_num)
            }
            VerifyPageType.PHONE_NUM_REGISTER.type -> {
                findViewById<TextView>(R.id.tv_title_msg).text = getString(R.string.register_fast)
            }
            VerifyPageType.FIND_BACK_PWD.type -> {
                findViewById<TextView>(R.id.tv_title_msg).text = getString(R.string.retrieve_pwd)
            }
            VerifyPageType.PHONE_NUM_BINDED.type -> {
                findViewById<TextView>(R.id.tv_title_msg).text = getString(R.string.alter_phone_num)
            }
            // The number can't be typed here, so it must come from jumpBean.mobile below.
            VerifyPageType.SETTING_PWD.type -> {
                findViewById<TextView>(R.id.tv_title_msg).text = getString(R.string.setting_pwd)
                //手机号码不可编辑
                findViewById<MyEditText>(R.id.et_phone_number).isEnabled = false
            }
        }
        // Prefills the number and puts the cursor at its end, e.g. mobile 12345 gives text "12345"
        // and selection 5.
        if (jumpBean?.mobile != null) {
            findViewById<MyEditText>(R.id.et_phone_number).setText(jumpBean!!.mobile.toString())
            findViewById<MyEditText>(R.id.et_phone_number).setSelection(jumpBean!!.mobile.toString().length)
        }
    }

    private fun getPhoneNumber(): String =
        edtPhoneNumber.getTrimmedText()

    /**
     * Only builds the dialog and stores it; it is shown later through showDialogFragment, so the
     * same instance serves every attempt.
     */
    private fun showImgVerifyCodeDialog() {
        val fragment = ImgVerifyCodeDialogFragment()
        fragment.mOnImgVerCodeDlgSelectListener = object : ImgVerifyCodeDialogFragment.OnImgVerCodeDlgSelectListener {
            override fun onChangeImageVerCodeClick() {
                //刷新图形验证码
                presenter?.loadImageVerifyCode()
            }

            // With a null vkey nothing is sent. The number is checked again because it may have
            // been edited since the next button was tapped.
            override fun onImgVerifyCodeDlgFragOkSelect(
                imgVerifyCodePhrase: String,
                vkey: String?
            ) {
                //图片验证码点击确认按钮，发送请求
                if (vkey != null && CheckUtils.checkPhoneInput(this@SendVerifyCodeActivity,
                        getPhoneNumber())
                ) {
                    // If the trimmed text does not parse as a Long the submit is skipped with no
                    // message.
                    getPhoneNumber().parseLongOrNull()?.let {
                        presenter?.submitCommonData(it,
                            vkey,
                            imgVerifyCodePhrase)
                    }
                }
            }
        }
        imgVerifyCodeDialog = fragment
    }

    private fun setClickListeners() {
        //点击返回
        findViewById<SkinRevertImageView>(R.id.iv_back).setOnClickListener {
            // Hides the keyboard tied to the phone field before the screen is finished.
            KeybordUtil.closeKeybordByEt(edtPhoneNumber)

            AppActivityManager.getAppManager().finishActivity()
        }
        //获取验证码onclick,下一步，验证手机号码
        findViewById<InputLoginBtnView>(R.id.input_login_btn_view).setOnClickListener {
            //检查手机号码输入是否正确
            if (CheckUtils.checkPhoneInput(this,
                    getPhoneNumber()
                )
            ) {
                // Password flows go straight to the image captcha; other flows verify the number
                // first and reach the dialog through onVerifyCodeSent.
                if (jumpBean?.pageType == VerifyPageType.FIND_BACK_PWD.type || jumpBean?.pageType == VerifyPageType.SETTING_PWD.type) {
                    //找回或设置密码时先弹出图形验证码
                    imgVerifyCodeDialog?.showDialogFragment(this)
                } else {
                    getPhoneNumber().parseLongOrNull()?.let {
                        presenter?.verifyPhoneNumber(it, jumpBean?.weichatAuthCode)
                    }
                }
            }
        }
    }

    //弹出图形验证码对话框
    override fun onVerifyCodeSent() {
        // Second way into the captcha dialog, for the non-password pages.
        imgVerifyCodeDialog?.showDialogFragment(this)
    }

    override fun onVerifyCodeChecked(checkVerifyCodeResBean: CheckVerifyCodeResponseBean,
                                     inputPhoneNum: String) {
        // Only passes through to the default from VerifyCodeView2.
        super.onVerifyCodeChecked(checkVerifyCodeResBean, inputPhoneNum)
    }

    override fun onImgVerifyCodeLoaded(data: ImgVerifyCodeBean) {
        // Reached on the first load and after the refresh button calls loadImageVerifyCode.
        imgVerifyCodeDialog?.showImgVerifyCode(data.data)
    }

    /**
     * Success path after the captcha submit: toast, close the dialog, then go on.
     */
    override fun onCommonDataLoaded(data: CommonDataBean) {
        //展示提交成功 toast
        ToastUtil.showShortToast(resources.getString(R.string.vertify_code_sended))
        imgVerifyCodeDialog?.dismiss()

        jumpBean?.let {
            //去输入验证码
            it.mobile = getPhoneNumber().parseLongOrNull()
            DIntent.showInputVerifyCodeActivity(this, it)
        }
    }
}
