/*
 * Drives the profile screen's account requests through ApiClient and reports each outcome to the
 * MineView it was built with. Every request method follows one pattern: build a NetCallback, wrap
 * it with the context in a RequestHelper, then start the call. A response whose code equals
 * ResultCodes.successCode goes to the matching success callback. Any other code, or a transport
 * failure, goes to onNetError with the server message or error string.
 */
package com.valtetor.dm78.mine.presenter

import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.bean.UploadAvatarBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.api.ResultCodes
import com.valtetor.dm78.base.presenter.BasePresenter
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils

class MinePresenter(view: MineView):BasePresenter<MineView>(view) {

    // *********** 登录 *************
    /**
     * token登录
     */
    fun login(userId:Long, token:String){
        // Token login goes through the bindMobile request. On success only bean.data reaches
        // onUserDataLoaded, unlike loginWithPassword, which passes the whole bean to
        // onLoginInfoLoaded.
        var callback = object :NetCallback<LoginResponseBean>() {
            override fun onNetSuccessed(bean:LoginResponseBean) {
                if(bean.code== ResultCodes.successCode){
                    getMineView(this@MinePresenter).onUserDataLoaded(bean?.data)
                }else{
                    getMineView(this@MinePresenter).onNetError(bean?.message)
                }

            }

            override fun onNetFailed(errorStr:String) {
                getMineView(this@MinePresenter).onNetError(errorStr)
            }
        }
        var helper = RequestHelper(context, callback)
        ApiClient.getRequestManager().bindMobile(userId,token,helper)
    }

    /**
     * 普通登录
     */
    fun loginWithPassword(password:String){

        var callback = object :NetCallback<LoginResponseBean>() {
            override fun onNetSuccessed(bean:LoginResponseBean) {
                if(bean.code== ResultCodes.successCode){
                    getMineView(this@MinePresenter).onLoginInfoLoaded(bean)
                }else{
                    getMineView(this@MinePresenter).onNetError(bean?.message)
                }
            }

            override fun onNetFailed(errorStr:String) {
                getMineView(this@MinePresenter).onNetError(errorStr)
            }
        }
        var helper = RequestHelper(context, callback)
        ApiClient.getRequestManager().passwordLogin(password,helper)
    }

    //*********获取用户信息********

    fun refreshUserInfo(userId:Int?){
        // Always stores the result in AccountManager, so the cached user matches what the screen
        // shows.
        loadUserInfo(userId,true)
    }

    fun loadUserInfo(userId:Int?,needStoreBean:Boolean){
        var callback = object :NetCallback<UserInfo2>(){
            override fun onNetSuccessed(thisRef:UserInfo2) {
                if(thisRef.code== ResultCodes.successCode){
                    // Stored before the view is told, so anything reacting in onUserInfoLoaded
                    // already reads the new AccountManager userInfo.
                    if(needStoreBean){
                        AccountManager.getInstance()?.userInfo = thisRef.data
                    }
                    getMineView(this@MinePresenter).onUserInfoLoaded(thisRef.data)
                }else{
                    getMineView(this@MinePresenter).onNetError(thisRef.message)
                }
            }

            override fun onNetFailed(errorStr: String) {
                getMineView(this@MinePresenter).onNetError(errorStr)
            }
        }
        val helper = RequestHelper(context, callback)
        // With a null userId the login screen opens instead and no request is sent. Neither
        // callback ever runs, so the view receives no onNetError either.
        if (userId == null) {
            DIntent.showLoginActivity(context)
            return
        }
        ApiClient.getRequestManager().getUserInfo(userId, helper)
    }

    /**
     * 如果已经登录,那么重新获取一下用户信息
     */
    fun refreshIfLoggedIn(userId:Int?) {
        // Refreshes only when judgeLogin returns true; otherwise nothing is requested and the view
        // gets no callback.
        if (JudgeUtils.judgeLogin(context, true,false)) {
            refreshUserInfo(userId)
        }
    }

    //*******退出登录*********
    fun signIn(){
        // Despite the method name, this callback handles the result of the logout request sent
        // below. A non-success code reports the server message through onNetError.
        var callback = object :NetCallback<CommonDataBean>() {
            override fun onNetSuccessed(bean:CommonDataBean) {

                if(bean.code!=ResultCodes.successCode){
                    getMineView(this@MinePresenter).onNetError(bean.message)
                }else{
                    getMineView(this@MinePresenter).onLogoutDone()
                }

            }

            override fun onNetFailed(errorStr:String) {
                getMineView(this@MinePresenter).onNetError(errorStr)
            }
        }
        var helper = RequestHelper(context, callback)
        // This sends the WeChat unbind request (AccountSecurityActivity2's unbind dialog).
        // onLogoutDone fires only when the server returns the success code.
        ApiClient.getRequestManager().logout(helper)
    }

    /**
     * 修改头像
     */
    fun uploadAvatar(realPath: String) {
        val listener = object : NetCallback<UploadAvatarBean>() {

            override fun onNetSuccessed(thisRef: UploadAvatarBean) {
                if (ResultCodes.successCode == thisRef.code) {
                    getMineView(this@MinePresenter)?.onAvatarUploaded(thisRef)
                } else {
                    getMineView(this@MinePresenter)?.onNetError(thisRef.message)
                }
            }

            override fun onNetFailed(errorStr: String) {
                getMineView(this@MinePresenter)?.onNetError(errorStr)
            }
        }
        val helper = RequestHelper(context!!, listener)
        // The upload call takes a list, so the single chosen file is wrapped as a one-element list
        // of PicLocalInfoBean with only localPath set.
        val localInfoBeans = ArrayList<PicLocalInfoBean>()

        val localInfoBean = PicLocalInfoBean()
        localInfoBean.localPath = realPath
        localInfoBeans.add(localInfoBean)
        ApiClient.getRequestManager().uploadAvatar(context, localInfoBeans, helper)
    }

    companion object{
        /**
         * Gives the anonymous callbacks one way to reach the view through the outer presenter. Its
         * return type is non-null, so the ?. calls in uploadAvatar never skip anything.
         */
        private fun getMineView(presenter:MinePresenter):MineView{
            return presenter.view
        }
    }
}
