/*
 * Reacts to share outcomes on the app side. On success it records a statistics event for the
 * bean's siteUrl, with a share type picked by matching platformName against the SinaWeibo, Wechat,
 * WechatMoments and QQ names. It then runs the optional listener and shows a success toast. Cancel
 * and error only show their own toasts.
 */
package com.valtetor.dm78.utils.share

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ShareBean
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.ToastUtil

class DefaultShareCallback: ShareCallback {

    /**
     * Optional hook that runs after tracking and before the success toast. When it is null,
     * nothing extra runs.
     */
    var onShareCompleteListener: (() -> Unit)? = null

    override fun onShareComplete(shareBean: ShareBean) {
        val platformName = shareBean.platformName
        // Example: a platformName equal to WechatMoments.NAME is tracked as WECHAT_TIMELINE. Any
        // other name skips tracking but still gets the listener call and the toast.
        when {
            SinaWeibo.NAME == platformName -> StatisticsUtils.trackShareDetail(DmApplication.staticApplication, shareBean.siteUrl, Constants.WEB_SHARE_TYPE.WEIBO)
            Wechat.NAME == platformName -> StatisticsUtils.trackShareDetail(DmApplication.staticApplication, shareBean.siteUrl, Constants.WEB_SHARE_TYPE.WECHAT_SESSION)
            WechatMoments.NAME == platformName -> StatisticsUtils.trackShareDetail(DmApplication.staticApplication, shareBean.siteUrl, Constants.WEB_SHARE_TYPE.WECHAT_TIMELINE)
            QQ.NAME == platformName -> StatisticsUtils.trackShareDetail(DmApplication.staticApplication, shareBean.siteUrl, Constants.WEB_SHARE_TYPE.QQ_FRIEND)
        }
        onShareCompleteListener?.invoke()
        ToastUtil.showShortToast(DmApplication.staticApplication.getString(R.string.share_success))
    }

    override fun onShareCancel() {
        ToastUtil.showShortToast(DmApplication.staticApplication.getString(R.string.share_cancel))
    }

    override fun onShareError() {
        ToastUtil.showShortToast(DmApplication.staticApplication.getString(R.string.share_error))
    }
}
