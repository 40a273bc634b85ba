/*
 * Starts WeChat login by one of two routes. The ShareSDK route reports the outcome through a
 * listener that forwards it to the given callback. The raw route sends an auth request directly
 * through the application's helper. The ShareSDK route sets the listener before authorizing, so
 * the callback is in place when results arrive.
 */
package com.valtetor.dm78.utils.login

import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth

object ThirdLoginUtils {

    /**
     * Does nothing for a null platform; it removes any stored authorization first, so each call
     * asks again instead of reusing old account data.
     */
    private fun authorize(platform: Platform?) {
        if (platform == null) {
            return
        }
        // true 强制删除新授权
        // false 判断是否授权过,如果授权过 则用之前的资料
        if (platform.isAuthValid) {
            TLog.d("wechat", "清除授权资料")
            platform.removeAccount(true)
        }
        TLog.d("wechat", "开始授权 并获取用户信息")
        platform.authorize()
    }


    //微信授权登陆  shareSDK
    @JvmStatic
    fun loginByWeixin(listener: IThirdLoginPlatformActionCallback) {

        TLog.d("wechat", "开始授权")
        //设置平台
        val weChat = ShareSDK.getPlatform(Wechat.NAME)
        //数据回调
        weChat.platformActionListener = ThirdLoginPlatformActionListener(listener = listener)
        //SSO授权
        weChat.SSOSetting(false)
        val isClientValid = weChat.isClientValid

        // A missing client only shows a toast; authorization still goes ahead.
        if (!isClientValid) {
            Toast.makeText(DmApplication.getStaticApplication(), "微信未安装,请先安装微信", Toast.LENGTH_SHORT).show()
        }
        TLog.d("wechat", "开始授权 执行authorize")
        ThirdLoginUtils.authorize(weChat)
    }

    fun loginByWeixinRaw() {
        // A null helper counts as installed, so the check passes and the later safe call skips
        // sendReq.
        val isWxValid = DmApplication.helper?.isWXAppInstalled ?: true
        if (!isWxValid) {
            ToastUtil.showShortToast("您还未安装微信客户端")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "diandi_wx_login"
        DmApplication.helper?.sendReq(req)
    }
}
