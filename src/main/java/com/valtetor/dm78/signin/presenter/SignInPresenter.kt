/*
 * Loads the sign-in calendar and performs a sign-in, reporting results to a SignInView through
 * one-off NetCallbacks. Before the calendar is shown, the entry for today is flagged with
 * isCurToday, chosen from the consecutive-day count and whether today is already signed.
 */
package com.valtetor.dm78.signin.presenter

import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.SignInDataResBean
import com.valtetor.dm78.signin.SignInView

class SignInPresenter : BasePresenter<SignInView> {

    constructor(v: SignInView) : super(v)

    /**
     * 加载签到信息列表
     */
    fun loadSignInData() {
        val requestHelper = RequestHelper(mContext, object : NetCallback<SignInDataResBean>() {
            override fun onNetSuccessed(bean: SignInDataResBean) {
                if (200 == bean.code) {
                    // Example: with consecutive_days 3 and today signed, days[2] is flagged; if
                    // not yet signed, days[3], the next day in the streak. A count of 0 with today
                    // signed indexes -1 and throws, as does null data or days.
                    try {
                        (if(bean.data!!.isTodaySignIn){
                            bean.data.days!![bean.data.consecutive_days - 1]
                        }else{
                            bean.data.days!![bean.data.consecutive_days]
                        }).isCurToday = true
                    } catch (e: Throwable) {
                        // a failure to mark today is ignored
                    }
                    // Runs even when marking today failed, so the calendar is still shown without
                    // any day flagged.
                    view.showSignInData(bean)
                }
            }

            override fun onNetFailed(msg: String?) {
                view.onNetError(msg)
            }

        })

        ApiClient.getInstance().getSignInData(
            requestHelper
        )
    }

    /**
     * 签到
     */
    fun signIn() {
        val requestHelper = RequestHelper(mContext, object : NetCallback<CommonDataBean>() {
            override fun onNetSuccessed(bean: CommonDataBean) {
                // A null code and any code other than 200 both end here with no call to the view.
                bean.code?.let {
                    if (200 == it) {
                        // Success is signalled through showEmpty rather than a dedicated sign-in
                        // method.
                        view.showEmpty()
                    }
                }
            }

            override fun onNetFailed(msg: String?) {
                view.onNetError(msg)
            }

        })
        ApiClient.getInstance().signIn(
            requestHelper
        )
    }
}
