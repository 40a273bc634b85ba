/*
 * A toolbar strip whose three inflated buttons all report to this view's onClick. The photo button
 * asks for permissions through mActivity, and on success it configures takePhoto and opens
 * multi-picking capped at 9 images. The at-user button opens a user list only when the session
 * cache reports enough score. Callers must set mActivity and takePhoto before the user taps, or
 * the photo path does nothing.
 */
package com.valtetor.dm78.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.ToastUtil

import com.dm78.takephoto.app.TakePhoto
import com.dm78.takephoto.config.PhotoConfig

class TopMoreLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    var mActivity: Activity? = null
    var takePhoto: TakePhoto? = null
    /**
     * When false, the photo button only shows a toast and never requests permissions.
     */
    var mIsCanSeletImg = true

    init {
        initView()
    }

    private fun initView() {
        // In the layout editor preview, inflation is skipped, so no children or listeners exist.
        if (isInEditMode) return
        // Because attachToRoot is true, the returned view is this layout, and the buttons are
        // found among its new children.
        LayoutInflater.from(context).inflate(R.layout.layout_topmore, this, true).let {
            it.findViewById<View>(R.id.iv_take_photo).setOnClickListener(this)
            it.findViewById<View>(R.id.tv_at_user).setOnClickListener(this)
            it.findViewById<View>(R.id.tv_adjustImgSort).setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_take_photo -> if (mIsCanSeletImg) {
                mActivity?.apply {
                    PermissionPageUtils.requestTotalPermission(this, object :
                        PermissionPageUtils.OnPermissionSuccessListener {
                        override fun onGetPermissionSuccess() {
                            // The config is reapplied on every successful grant, just before
                            // picking starts.
                            takePhoto?.applyConfig(PhotoConfig.create(), false)
                            takePhoto?.pickMultiple(9)
                        }

                        override fun onGetPermissionFailed() {
                            ToastUtil.showShortToast(context.getString(R.string.permission_get_failed))
                        }
                    })
                }

            } else {
                ToastUtil.showShortToast(resources.getString(R.string.ct_can_not_support_select_img))
            }
            // This button is wired for clicks but has no action.
            R.id.tv_adjustImgSort -> {

            }
            // A null session instance fails the == true check, so it is treated as not having
            // enough score.
            R.id.tv_at_user -> if (SessionCache.getInstance()?.hasEnoughScore() == true) {
                DIntent.atUserList(mActivity)
            } else {
                ToastUtil.showShortToast(context.resources.getString(R.string.no_at))
            }
            else -> {
            }
        }
    }
}
