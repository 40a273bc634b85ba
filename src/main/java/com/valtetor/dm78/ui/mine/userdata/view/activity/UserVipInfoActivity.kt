/*
 * Shows the membership center screen, where a presenter loads VIP pricing, prize codes and the
 * user profile, and this activity fills the views through the RealNameView callbacks. init wires
 * the click handlers and requests VIP info. showUserInfo records isVip and vipExpiredTime, which
 * showVipInfo then reads to choose between the member layout and the open-membership layout.
 * Opening membership goes in order through the agreement checkbox, real-name verification and a
 * pay confirmation dialog, and startAliPay hands the order body to AliPayUtils.
 */
package com.valtetor.dm78.ui.mine.userdata.view.activity

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.smssdk.ui.companent.CircleImageView

import com.freddy.silhouette.widget.button.SleTextButton
import com.freddy.silhouette.widget.layout.SleConstraintLayout
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.AliPayOrderResponse
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.UserVipInfoResponse
import com.valtetor.dm78.utils.AliPayUtils
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TimeUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.PayConfirmDialog

import com.valtetor.dm78.ui.base.BaseActivity
import com.valtetor.dm78.contract.RealNameView
import com.bumptech.glide.Glide as ImageLoader
import com.bumptech.glide.request.target.ImageViewTarget as ImageTarget
import com.valtetor.dm78.presenter.RealNamePresenter
import com.valtetor.dm78.session.UserSession
import com.valtetor.dm78.viewext.ViewUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

class UserVipInfoActivity : BaseActivity(), RealNameView {

    /**
     * Created in init, so every handler and callback here depends on init having run first.
     */
    private lateinit var mUserInfoPresenter: RealNamePresenter
    /**
     * Starts false, so the user must tick the agreement box before onOpenVipClick goes past its
     * first check.
     */
    private var agreementChecked = false
    /**
     * Set only by showUserInfo and read by showVipInfo when it picks a layout.
     */
    private var isVip: Boolean = false
    /**
     * Holds seconds, since every reader multiplies it by 1000 before treating it as milliseconds.
     */
    private var vipExpiredTime: Long = 0
    /**
     * Makes sure the forced real-name prompt, which closes this screen when cancelled, is launched
     * at most once per activity instance.
     */
    private var exitDialogShown = false
    /**
     * True while an open-membership attempt is waiting on real-name verification; showUserInfo
     * consumes it, and onActivityResult and the cancel callbacks clear it.
     */
    private var pendingRealNameCheck = false

    override fun getLayoutId(): Int = R.layout.activity_user_vip_info

    fun onBackClick(@Suppress("UNUSED_PARAMETER") v: View) {
        finish()
    }
    fun onOpenVipClick(@Suppress("UNUSED_PARAMETER") v: View) {
        if (!agreementChecked) {
            ToastUtil.showShortToast("请先阅读并同意《会员服务协议》")
            return
        }
        // 4097 is the request code of the real-name verification screen
        ViewUtils.startRealNameVerify(this, {
            showShowPayConfirmDialog()
        }, {
            pendingRealNameCheck = false
        }, 4097)
        // This is set after the verify call and reflects JudgeUtils at click time, so it is true
        // only for a user who has not yet verified. A later showUserInfo with legal_valid then
        // decides whether to open payment.
        pendingRealNameCheck = !JudgeUtils.judgeRealName()
    }

    fun onCopyCodeClick(@Suppress("UNUSED_PARAMETER") v: View) {
        val btnTxt = findViewById<TextView>(R.id.copyCodeTv).text.toString()
        // showVipInfo switches this label to the regenerate text when the first prize code is
        // empty, so the same button either requests VIP info again or copies the current code.
        if (btnTxt == "重新生成") {
            //调用接口生成
            mUserInfoPresenter.loadVipInfo(
                UserSession.instance!!.token()
            )
            ToastUtil.showShortToast("生成中...")
        } else {
            SystemUtils.copyToKeyBoard(
                this,
                findViewById<TextView>(R.id.tvCoad1).text.toString()
            )
            ToastUtil.showShortToast("已复制到剪切板")
        }
    }

    fun onCopyCode2Click(@Suppress("UNUSED_PARAMETER") v: View) {
        SystemUtils.copyToKeyBoard(
            this,
            findViewById<TextView>(R.id.tvCoad2).text.toString()
        )
        ToastUtil.showShortToast("已复制到剪切板")
    }

    fun onPayLinkCheckClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // The icon is picked from the value before the toggle below, so an unchecked box shows the
        // selected icon and then becomes checked.
        findViewById<ImageView>(R.id.payLinkCheck).setImageResource(
            if (agreementChecked) R.mipmap.icon_pay_unselected else R.mipmap.icon_pay_selected
        )
        agreementChecked = !agreementChecked
    }

    override fun init() {
        mUserInfoPresenter = RealNamePresenter(this)
        // The shared title bar gets a back handler, a title and transparent backgrounds.
        findViewById<View>(R.id.include_title).findViewById<View>(R.id.reply)
            .setOnClickListener { onBackClick(it) }
        findViewById<View>(R.id.include_title).findViewById<TextView>(R.id.topTitle).apply {
            text = "会员中心"
        }
        findViewById<View>(R.id.include_title).findViewById<View>(R.id.left_img)
            .setBackgroundColor(0)
        findViewById<View>(R.id.include_title).findViewById<View>(R.id.view_ge_common_title)
            .setBackgroundColor(0)
        findViewById<View>(R.id.include_title).setBackgroundColor(0)
        findViewById<ImageView>(R.id.openImgBtn).setOnClickListener {
            onOpenVipClick(it)
        }
        findViewById<SleLinearLayout>(R.id.copyCoad1).setOnClickListener {
            onCopyCodeClick(it)
        }
        findViewById<SleTextButton>(R.id.copyCoad2).setOnClickListener {
            onCopyCode2Click(it)
        }
        findViewById<ImageView>(R.id.payLinkCheck).setOnClickListener {
            onPayLinkCheckClick(it)
        }
        findViewById<TextView>(R.id.vipLink).setOnClickListener { v ->
            DIntent.showWebActivity(v.context, "https://www.vipclub.example/membership.html")
        }
        // This is the first load; the presenter's results come back through showVipInfo,
        // showUserInfo or startAliPay.
        mUserInfoPresenter.loadVipInfo(
            UserSession.instance!!.token()
        )
    }

    override fun showVipInfo(res: UserVipInfoResponse) {
        findViewById<TextView>(R.id.cardDesc).apply {
            text = res.profile.desc
        }
        findViewById<TextView>(R.id.vipPrice).apply {
            text = res.profile.price
        }
        findViewById<TextView>(R.id.openVipPrice).apply {
            text = res.profile.price
        }
        // Glide decodes the benefit image as a Bitmap and hands it to ImageLoadTarget, which
        // resizes the view to fit.
        val gifDrawable = ImageLoader.with(this).load(res.benefit).asBitmap()
        gifDrawable.into(ImageLoadTarget(findViewById(R.id.imgContent2)))
        // isVip comes from showUserInfo, so if VIP info arrives before user info, the non-member
        // branch is shown.
        if (isVip) {
            findViewById<SleTextButton>(R.id.timeBtn).apply {
                isSelected = true
                // Converts the stored seconds to milliseconds. Zero days, meaning less than one
                // full day left or already expired, shows the expiring-soon label instead of a
                // count.
                val days = getRemainingDays(vipExpiredTime * 1000)
                text = if (days > 0) {
                    "剩余:${days}天"
                } else {
                    "即将到期"
                }
            }
            ViewUtils.visible(findViewById<LinearLayout>(R.id.labelLayout1))
            ViewUtils.visible(findViewById<SleConstraintLayout>(R.id.content1))
            findViewById<TextView>(R.id.tvCoad1).apply {
                text = res.prize.oqs.code
            }
            // An empty or null first code shows the refresh icon and the regenerate label that
            // onCopyCodeClick checks for.
            if (res.prize.oqs.code.isNullOrEmpty()) {
                findViewById<TextView>(R.id.copyCodeTv).apply {
                    text = "重新生成"
                }
                ViewUtils.visible(findViewById<ImageView>(R.id.codeRefImg))
            } else {
                ViewUtils.gone(findViewById<ImageView>(R.id.codeRefImg))
                findViewById<TextView>(R.id.copyCodeTv).apply {
                    text = "复制兑换码"
                }
            }
            findViewById<TextView>(R.id.tvCoad1Desc).apply {
                text = res.prize.oqs.desc
            }
            findViewById<TextView>(R.id.tvCoad2).apply {
                text = res.prize.tb.code
            }
            findViewById<TextView>(R.id.tvCoad2Desc).apply {
                text = res.prize.tb.desc
            }
            ViewUtils.gone(findViewById<ConstraintLayout>(R.id.openLayout))
        } else {
            findViewById<SleTextButton>(R.id.timeBtn).apply {
                isSelected = false
                text = "暂未开通"
            }
            ViewUtils.gone(findViewById<LinearLayout>(R.id.labelLayout1))
            ViewUtils.gone(findViewById<SleConstraintLayout>(R.id.content1))
            ViewUtils.visible(findViewById<ConstraintLayout>(R.id.openLayout))
        }
    }

    /**
     * Keeps the image view's current width and sets its height to preserve the bitmap's aspect
     * ratio. For a 750x1500 bitmap the ratio is 0.5, so a view 1080 wide gets a height of 2160.
     * The width is read when the bitmap arrives, not when the load starts.
     */
    inner class ImageLoadTarget(v : View) : ImageTarget<Bitmap>(v as ImageView) {
        override fun setResource(resource: Bitmap) {
            val width = resource.width
            val height = resource.height
            val ratio = width / height.toFloat()
            val layoutWidth = findViewById<ImageView>(R.id.imgContent2).width
            val newHeight = layoutWidth / ratio
            val layoutParams = findViewById<ImageView>(R.id.imgContent2).layoutParams
            layoutParams.height = newHeight.toInt()
            findViewById<ImageView>(R.id.imgContent2).setImageBitmap(resource)
        }
    }

    override fun showUserInfo(entity: UserInfo2.Data) {
        if (entity.isVip) {
            findViewById<TextView>(R.id.tvVipTime).apply {
                // Expiry is in seconds and is multiplied to milliseconds before TimeUtils formats
                // it.
                text = "有效期至 ${
                    TimeUtils.getTime(
                        entity.vip_expired * 1000,
                        TimeUtils.DEFAULT_DATE_FORMAT9
                    )
                }"
            }
            isVip = true
            vipExpiredTime = entity.vip_expired
        } else {
            findViewById<TextView>(R.id.tvVipTime).apply {
                text = "会员权益暂未开通"
            }
            isVip = false
        }
        ViewUtils.setVipHeadBg(findViewById<ImageView>(R.id.vipHeadBg), isVip)
        findViewById<TextView>(R.id.tv_nick_name).apply {
            text = entity.username
        }
        LoadImageUtils.loadAvatar(
            findViewById<CircleImageView>(R.id.iv_avatar),
            entity.avatar
        )
        // User info is requested again every time it is displayed.
        mUserInfoPresenter.loadUserInfo(
            UserSession.instance!!.token()
        )
        // There are three cases. A pending open attempt from a verified user goes straight to
        // payment. A pending attempt from an unverified user relaunches verification and clears
        // the flag on cancel. Otherwise an unverified user gets one forced verification that
        // closes this screen on cancel.
        if (pendingRealNameCheck && entity.legal_valid) {
            pendingRealNameCheck = false
            showShowPayConfirmDialog()
        } else if (pendingRealNameCheck && !entity.legal_valid) {
            ViewUtils.startRealNameVerify(this, {}, {
                pendingRealNameCheck = false
            }, 4097)
        } else if (!exitDialogShown && !entity.legal_valid) {
            exitDialogShown = true
            ViewUtils.startRealNameVerify(this, {}, {
                finish()
            }, 4097)
        }
    }

    /**
     * Builds a PayConfirmDialog whose confirm action calls confirmPay with the session token. It
     * is reached from the verify-success callback in onOpenVipClick or from showUserInfo.
     */
    private fun showShowPayConfirmDialog() {
        val dialog = PayConfirmDialog {
            mUserInfoPresenter.confirmPay(
                UserSession.instance!!.token()
            )
        }
        dialog.showDialogFragment(this)
    }

    /**
     * Returns whole days left, rounded down, and 0 once the timestamp has passed. For example,
     * 90,000,000 ms ahead is 25 hours, which gives 1.
     */
    fun getRemainingDays(expiryTimestamp: Long): Long {
        val currentTime = System.currentTimeMillis()
        if (currentTime > expiryTimestamp) return 0
        val diff = expiryTimestamp - currentTime
        val days = TimeUnit.MILLISECONDS.toDays(diff)
        val hours = TimeUnit.MILLISECONDS.toHours(diff) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60
        return days
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With RESULT_OK, VIP info is reloaded. Any other result ends the pending open attempt, so
        // a later showUserInfo will not open payment.
        if (requestCode == 4097) {
            if (resultCode == RESULT_OK) {
                mUserInfoPresenter.loadVipInfo(
                    UserSession.instance!!.token()
                )
            } else {
                pendingRealNameCheck = false
            }
        }
    }

    override fun startAliPay(c: AliPayOrderResponse) {
        Log.d("pay","订单号 == "+c.trade_no)
        // The payment request runs in a coroutine on GlobalScope. The lambda passed after the
        // order body reloads VIP info so the screen can reflect the new membership.
        GlobalScope.launch {
            AliPayUtils.toRequestPay(this@UserVipInfoActivity,c.body,{
                mUserInfoPresenter.loadVipInfo(
                    UserSession.instance!!.token()
                )
            })

        }
    }

}
