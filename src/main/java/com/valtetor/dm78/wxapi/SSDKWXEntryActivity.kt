package com.valtetor.dm78.wxapi

import android.app.Activity
import android.os.Bundle
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valtetor.dm78.utils.InitUtils
import java.util.HashMap

/**
 * ShareSDK's WeChat entry: WXEntryActivity hands it the extras of a share response, which it
 * reports to the listener of ShareSDK's Wechat platform (complete, cancel or error), then closes.
 */
class SSDKWXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val handled = WXAPIFactory.createWXAPI(this, InitUtils.WX_APPID, false).handleIntent(intent, this)
        if (!handled) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendMessageToWX.Resp) {
            val platform = ShareSDK.getPlatform(Wechat.NAME)
            platform?.platformActionListener?.let {
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> it.onComplete(platform, ACTION_SHARE, HashMap())
                    BaseResp.ErrCode.ERR_USER_CANCEL -> it.onCancel(platform, ACTION_SHARE)
                    else -> it.onError(platform, ACTION_SHARE, Throwable(resp.errStr))
                }
            }
        }
        finish()
    }

    companion object {
        /** ShareSDK's action code of a share. */
        private const val ACTION_SHARE = 9
    }
}
