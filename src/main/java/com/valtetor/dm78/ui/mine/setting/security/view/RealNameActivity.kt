/*
 * Lets the user pick an ID type, enter a name and an ID number, and submit them for real-name
 * verification through RealNamePresenter, which answers through the RealNameView callbacks. At
 * startup the presenter loads the list of ID types, and onRealNameConfig copies it into
 * realNameKinds. That list is shared with typeAdapter, which shows it in a drop-down popup where a
 * tap changes selectedTypeIndex. The submit button's alpha serves as its enabled state and is
 * recomputed on every edit. After a successful submission the user info is refreshed, and
 * onGetUserInfo covers the form with the read-only userInfoLayout.
 */
package com.valtetor.dm78.ui.mine.setting.security.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.UserRealNameConfig
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.span.DmSpannableStringBuilder
import com.valtetor.dm78.widgets.dlgfragment.CommonDialogFragment

import kotlinx.android.synthetic.main.activity_real_name.*

import com.valtetor.dm78.ui.base.BaseActivity
import com.valtetor.dm78.session.UserSession
import com.valtetor.dm78.contract.RealNameView
import com.valtetor.dm78.presenter.RealNamePresenter
import com.valtetor.dm78.listutil.afterTextChanged
import com.valtetor.dm78.listutil.visible

class RealNameActivity : BaseActivity(), RealNameView {
    private var presenter: RealNamePresenter? = null
    /**
     * Toggled by each tap on realNameCheck, which also swaps its image; submission is refused
     * while this is false.
     */
    private var agreementChecked = false
    private var popupWindow: PopupWindow? = null

    /**
     * This is the same list instance given to typeAdapter, so it is cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private val realNameKinds = ArrayList<UserRealNameConfig.RealNameKind>()
    /**
     * The value -1 means no type is chosen, and submission is blocked while it holds. It becomes 0
     * when the config arrives or the clicked position when the user picks a type.
     */
    private var selectedTypeIndex = -1
    private val typeAdapter = RealNameTypeAdapter(realNameKinds)


    override fun getLayoutId(): Int = R.layout.activity_real_name

    override fun init() {
        // The answer to loadConfig arrives later in onRealNameConfig.
        presenter = RealNamePresenter(this).also { it.loadConfig() }
        val titleLayout = findViewById<View>(R.id.include_title)
        titleLayout.findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        // An already verified user is shown the info overlay instead of an editable form.
        if (JudgeUtils.judgeRealName()) {
            showUserInfo()
        }
        // Starts disabled, because alpha 0.5 is read as disabled by the click handler below.
        findViewById<TextView>(R.id.realNameBtn).alpha = 0.5f
        realNameLink.text = DmSpannableStringBuilder("《实名认证协议》").setSpanAllIndexForUnderLineSpan("《实名认证协议》").build()
        realNameLink.setOnClickListener {
            DIntent.showWebActivity(it.context,"https://www.site.example/legal.html","实名认证协议")
        }
        realNameCheck.setOnClickListener {
            if (agreementChecked) {
                realNameCheck.setImageResource(R.mipmap.oqs_icon_unchecked)
            } else {
                realNameCheck.setImageResource(R.mipmap.oqs_icon_checked)
            }
            agreementChecked = !agreementChecked
        }
        input_name.afterTextChanged { updateSubmitButton() }
        input_id.afterTextChanged { updateSubmitButton() }

        // 立即实名认证
        realNameBtn.setOnClickListener {
            // Exact float comparison is reliable here because updateSubmitButton only ever assigns
            // the literals 1f or 0.5f.
            if (findViewById<TextView>(R.id.realNameBtn).alpha==1.0f) {
                val id = input_id.text.toString().trim()
                val name = input_name.text.toString().trim()
                // The checks run in a fixed order: ID type first, then agreement, so only the
                // first unmet requirement is toasted.
                if (selectedTypeIndex == -1) {
                    ToastUtil.showShortToast("请选择证件类型")
                    return@setOnClickListener
                }
                if (!agreementChecked) {
                    ToastUtil.showShortToast("请阅读并勾选《实名认证协议》")
                    return@setOnClickListener
                }

                presenter?.let { p ->
                    val user = UserSession.instance.get()!!
                    // The chosen entry's kind is sent as the ID type. Each `!!` throws if there is
                    // no session user or no userId.
                    p.submitRealName(user.userId!!, name, id, realNameKinds[selectedTypeIndex].kind) }
            }
        }

        nameTypeLayout.setOnClickListener {
            showTypePopup()
        }
        // The previous row's check flag is cleared before the new one is set. For example, with
        // index 0 selected, tapping position 2 unchecks and redraws row 0, checks row 2, sets
        // selectedTypeIndex to 2 and closes the popup.
        typeAdapter.setOnItemClickListener { adapter, view, position ->
            realNameKinds[selectedTypeIndex].isChecked = false
            typeAdapter.notifyItemChanged(selectedTypeIndex)
            realNameKinds[position].apply {
                findViewById<TextView>(R.id.typeValue).text = this.title
                isChecked = true
                selectedTypeIndex = position
                typeAdapter.notifyItemChanged(position)
                popupWindow?.dismiss()
            }
        }

    }

    override fun onServerBusy() {
        // 服务器繁忙重试
        CommonDialogFragment().setMessage("服务器繁忙请稍后重试！").setShowCancelBtn(false).showDialogFragment(this)
    }

    override fun onRealNameSuccess() {
        ToastUtil.showShortToast("实名认证成功")
        KeybordUtil.closeKeybord(this)
        presenter?.let { p ->
            val user = UserSession.instance.get()!!
            // The refreshed data comes back through onGetUserInfo, which shows the info overlay.
            p.refreshUserInfo(user.userId) }
        // 结果返回给上个页面
        setResult(Activity.RESULT_OK)
        // 是否立即finished
        intent?.run {
            // The activity finishes only when the caller passed this extra as true; otherwise it
            // stays open with the result already set.
            if (getBooleanExtra(EXTRA_FINISH_AFTER_SUCCESS, false)) {
                finish()
            }
        }
    }

    /**
     * A null or empty profile leaves the current list and selection untouched.
     */
    override fun onRealNameConfig(res: UserRealNameConfig) {
        if (!res.profile.isNullOrEmpty()) {
            res.profile.first().let {
                findViewById<TextView>(R.id.typeValue).text = it.title
                // The first entry is preselected. Because that same object is then added to the
                // list, its isChecked flag shows in the popup.
                selectedTypeIndex = 0
                it.isChecked = true
            }
            realNameKinds.clear()
            realNameKinds.addAll(res.profile)
            typeAdapter.notifyDataSetChanged()
        }
    }

    override fun onGetUserInfo(entity: UserInfo2.Data) {
        showUserInfo()
    }

    private fun showTypePopup() {
        // The popup is built lazily once and then reused, so its width is fixed to
        // nameTypeLayout's width at the first open.
        if (popupWindow == null) {
            val contentView = layoutInflater.inflate(R.layout.popup_choose_realname_type, null)
            val typeRecyView = contentView.findViewById<RecyclerView>(R.id.typeRecyView)
            typeRecyView.layoutManager = LinearLayoutManager(this)
            typeRecyView.adapter = typeAdapter
            popupWindow = PopupWindow(contentView,findViewById<ConstraintLayout>(R.id.nameTypeLayout).width,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true).also {
                it.setBackgroundDrawable(resources.getDrawable(R.drawable.choose_real_name_type_pop))
                // With a background drawable set and focusable true, a tap outside the popup
                // dismisses it.
                it.isOutsideTouchable = true
            }
        }

        // The popup opens below nameTypeLayout, shifted up by 10 pixels.
        popupWindow?.showAsDropDown(findViewById(R.id.nameTypeLayout),0,-10)
    }

    /** 更新提交按钮可用状态 */
    private fun updateSubmitButton() {
        val id = input_id.text.toString().trim()
        val name = input_name.text.toString().trim()
        // Both fields are trimmed first, so whitespace-only input counts as empty. For example,
        // name "A" with ID "  " gives 0.5.
        findViewById<TextView>(R.id.realNameBtn).alpha = if(id.isNotEmpty() && name.isNotEmpty()) 1f else 0.5f
    }

    private fun showUserInfo() {
        userInfoLayout.visible()
        // The empty listener absorbs taps so they cannot reach the form beneath the overlay.
        userInfoLayout.setOnClickListener { }
        findViewById<View>(R.id.info_title).findViewById<TextView>(R.id.tvTitle).text = "实名认证"
        findViewById<View>(R.id.info_title).findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        // Nothing is filled if there is no session user or it has no userInfo. The stored
        // legal_kind is turned into display text by JudgeUtils.getRealNameTypeDesc.
        UserSession.instance.get()?.run {
            userInfo?.let {
                val userInfo2 = it
                tvTitle.text = userInfo2.username
                value1.text = userInfo2.legal_name
                value2.text = JudgeUtils.getRealNameTypeDesc(userInfo2.legal_kind)
                value3.text = userInfo2.id_card
            }
        }
    }

    companion object {
        /**
         * This key is read in onRealNameSuccess to decide whether to close after success.
         */
        const val EXTRA_FINISH_AFTER_SUCCESS = "extra_finish_after_success"
    }
}
