/*
 * Sends four verification requests through ApiClient.requester, each wrapped in a RequestHelper
 * built from the holder's context and a callback made for that call. Each callback sends a
 * response whose code equals ResultCodes.successCode to one view method. A response with any other
 * code goes to onNetError with its message, and so does a transport failure with its msg. The
 * methods share no state beyond target and can run in any order. checkVerifyCode and
 * submitCommonData dereference target with !!, so a response arriving after the view is detached
 * throws a NullPointerException. The other two use ?. and silently drop the result.
 */
package com.valtetor.dm78.login.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.ContextHolder
import com.valtetor.dm78.bean.CheckVerifyCodeResponseBean
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.ImgVerifyCodeBean
import com.valtetor.dm78.bean.VerifyPhoneNumResponseBean
import com.valtetor.dm78.login.view.VerifyCodeView2

class VerifyCodePresenter(view: VerifyCodeView2): ContextHolder<VerifyCodeView2>(view){
    /**
     * 核对验证码
     */
    fun checkVerifyCode(id: Long, code: String){
        val netCallback1: NetCallback<CheckVerifyCodeResponseBean> =
            object : NetCallback<CheckVerifyCodeResponseBean>() {
                override fun onNetSuccessed(checkVerifyCodeResponseBean: CheckVerifyCodeResponseBean) {
                    // Only a code equal to successCode counts as success; a parsed body with any
                    // other code goes to the else branch.
                    if (ResultCodes.successCode == checkVerifyCodeResponseBean.code) {
                        target!!.dismissLoading(true)
                        // The submitted code is passed back with the result so the view knows
                        // which code was accepted. dismissLoading is called only on this branch.
                        target!!.onVerifyCodeChecked(checkVerifyCodeResponseBean, code)
                    } else {
                        target!!.onNetError(checkVerifyCodeResponseBean.message)
                    }
                }

                override fun onNetFailed(msg: String?) {
                    // msg may be null, and it reaches the view unchanged.
                    target!!.onNetError(msg)
                }
            }
        val requestHelper1 =
            RequestHelper(context, netCallback1)
        // The callback runs later, when the request completes, so this method returns before any
        // view method is called.
        ApiClient.requester.checkVerifyCode(
            id,
            code,
            requestHelper1
        )
    }

    /**
     * 获取验证图片
     */
    fun loadImageVerifyCode(){
        val netCallback: NetCallback<ImgVerifyCodeBean> =
            object : NetCallback<ImgVerifyCodeBean>() {
                override fun onNetSuccessed(imgVerifyCodeBean: ImgVerifyCodeBean) {
                    if (ResultCodes.successCode == imgVerifyCodeBean.code) {
                        // With ?., a result that arrives after target is cleared is dropped
                        // without a crash.
                        target?.onImgVerifyCodeLoaded(imgVerifyCodeBean)
                    } else {
                        target?.onNetError(imgVerifyCodeBean.message)
                    }
                }

                override fun onNetFailed(msg: String?) {
                    target?.onNetError(msg)
                }

            }
        val requestHelper = RequestHelper(context, netCallback)
        ApiClient.requester.getImgVerifyCode(requestHelper)
    }

    /**
     * 提交其它资料
     */
    fun submitCommonData(id: Long, phoneNum: String, code: String){
        val netCallback1: NetCallback<CommonDataBean> =
            object : NetCallback<CommonDataBean>() {
                override fun onNetSuccessed(commonDataBean: CommonDataBean) {
                    // The check is inverted here, but the routing is the same as in the other
                    // methods: success goes to onCommonDataLoaded and anything else to onNetError.
                    if (ResultCodes.successCode != commonDataBean.code) {
                        target!!.onNetError(commonDataBean.message)
                    } else {
                        target!!.onCommonDataLoaded(commonDataBean)
                    }
                }

                override fun onNetFailed(msg: String?) {
                    target!!.onNetError(msg)
                }
            }
        val requestHelper1 = RequestHelper(context, netCallback1)
        ApiClient.requester.submitCommonData(
            id,
            phoneNum,
            code, requestHelper1
        )
    }

    /**
     * 核对手机号
     */
    fun verifyPhoneNumber(id: Long, phoneNum: String?){
        val netCallback: NetCallback<VerifyPhoneNumResponseBean> =
            object : NetCallback<VerifyPhoneNumResponseBean>() {
                override fun onNetSuccessed(verifyPhoneNumResponseBean: VerifyPhoneNumResponseBean) {
                    if (ResultCodes.successCode == verifyPhoneNumResponseBean.code) {
                        // The view gets only a signal that the code was sent; the response bean is
                        // not passed on.
                        target?.onVerifyCodeSent()
                    } else {
                        target?.onNetError(verifyPhoneNumResponseBean.message)
                    }
                }

                override fun onNetFailed(msg: String?) {
                    target?.onNetError(msg)
                }
            }
        val requestHelper = RequestHelper(context, netCallback)
        // phoneNum is nullable and is passed to the request as given.
        ApiClient.requester.verifyPhoneNum(
            id, phoneNum,
            requestHelper
        )
    }
}
