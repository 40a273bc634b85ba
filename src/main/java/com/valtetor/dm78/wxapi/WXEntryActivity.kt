/*
 * Activity the WeChat SDK opens to deliver results. onCreate builds an IWXAPI with
 * InitUtils.WX_APPID and passes the launch intent to handleIntent, which calls back onReq or
 * onResp; onNewIntent does the same for intents sent later. onResp sorts each response by error
 * code and type: a successful login publishes the auth code on RxBus, and a failure shows a toast.
 * Share responses are also forwarded, with the same extras, to SSDKWXEntryActivity.
 */
package com.valtetor.dm78.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.valtetor.dm78.bean.rxbus.WeiChatRespCodeBean
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.utils.InitUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 *    desc   : 微信登录/分享优先入口 用作入口，根据不同type执行不同操作
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private var wxApi: IWXAPI? = null
    private var tag = WXEntryActivity::class.java.name
    /**
     * Compared with resp.type to tell login responses from share responses.
     */
    private val authType = 1
    private val shareType = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, InitUtils.WX_APPID, false)
        val result = wxApi?.handleIntent(intent, this)
        Log.e(tag , "WXEntryActivity result = $result")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so openSsdkEntry copies the extras of the latest delivery.
        setIntent(intent)
        // Relies on onCreate having already created wxApi.
        wxApi!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        Log.e(tag , "进入 WXEntryActivity onResp resp = $resp")
        resp.apply {
            // handleResponse may call finish, but finish only schedules closing, so the forward
            // below still starts.
            this@WXEntryActivity.handleResponse(this)
        }
        if (resp is SendMessageToWX.Resp) {
            openSsdkEntry()
        }
    }

    fun handleResponse(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                when (resp.type) {
                    authType -> {
                        // A response whose type equals authType is cast to SendAuth.Resp to read
                        // the code.
                        val code = (resp as SendAuth.Resp).code
                        TLog.e(tag, "code = $code")
                        // Subscribers to WeiChatRespCodeBean receive the code.
                        RxBus.getInstance().sendEvent(WeiChatRespCodeBean(code))
                        finish()
                    }
                    shareType -> finish()
                }
            }
            // A user cancel and every other error code end the same way.
            else -> {
                // A share-type response gets the share-failure text; any other type gets the
                // login-failure text.
                ToastUtil.showShortToast(if (shareType == resp.type) "分享失败" else "登录失败")
                finish()
            }
        }
    }

    fun openSsdkEntry(){
        val intentSsdkWxEntry = Intent(this@WXEntryActivity, SSDKWXEntryActivity::class.java)
        // Copies every extra of the current intent into the forwarded one.
        intentSsdkWxEntry.putExtras(intent)
        startActivity(intentSsdkWxEntry)
    }
}
