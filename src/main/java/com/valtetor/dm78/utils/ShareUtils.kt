/*
 * Wraps ShareSDK sharing so that its result reaches an IView as one of three callbacks. share
 * copies a ShareBean into platform parameters, attaches a listener and starts the share. The
 * listener only posts a message code to MyHandler, which maps that code back to the matching view
 * callback on the handler's thread. The handler is created on the first share call and reused
 * after that. detachView drops any pending messages, so no callback is delivered after it.
 */
package com.valtetor.dm78.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import androidx.fragment.app.Fragment
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ShareBean
import com.valtetor.dm78.utils.ShareContract.IView
import java.lang.ref.WeakReference
import java.util.HashMap

class ShareUtils(mView: IView) {

    private var TAG: String
    private var mView: IView? = null
    private var mContext: Context? = null
    private var SHARE_COMPLETE: Int = 0
    private var SHARE_ERROR: Int = 1
    private var SHARE_CANCEL: Int = 2
    private var myHandler: MyHandler?= null

    /**
     * The context is set only when the view is an Activity or a Fragment; otherwise it stays null,
     * and a Fragment that is not attached also gives null.
     */
    init {
        TAG = this.javaClass.simpleName
        this.mView = mView
        when (mView) {
            is Activity -> this.mContext = mView
            is Fragment -> this.mContext = mView.activity
        }
    }


    fun detachView() {
        myHandler?.removeCallbacksAndMessages(null)
    }

    fun isWeichatInstalled(platformName: String): Boolean {
        // Returns true whenever there is no context, so the install warning in share is skipped in
        // that case as well.
        return ShareSDK.getPlatform(platformName).isClientValid || mContext == null
    }


    fun share(platformName: String, shareBean: ShareBean) {
        val params = Platform.ShareParams()
        params.title = shareBean.title
        params.titleUrl = shareBean.titleUrl
        params.text = shareBean.text
        params.imageUrl = shareBean.imageUrl
        params.imagePath = shareBean.imagePath
        params.site = shareBean.site
        params.siteUrl = shareBean.siteUrl
        params.url = shareBean.jumpUrl
        params.shareType = shareBean.shareType
        params.filePath = shareBean.filePath
        // The warning does not stop the share; the request is still sent below.
        if (!isWeichatInstalled(platformName) && mContext != null)
            ToastUtil.showShortToast(mContext!!.getString(R.string.not_install_weixin))
        if (myHandler == null) myHandler = MyHandler(this)
        val platform = ShareSDK.getPlatform(platformName)
        platform.platformActionListener = object : PlatformActionListener {
            override fun onCancel(platform: Platform, action: Int) {
                myHandler!!.sendEmptyMessage(SHARE_CANCEL)
                TLog.d(TAG, "Share onCancel")
            }

            override fun onComplete(platform: Platform?, p1: Int, data: HashMap<String, Any>?) {
                myHandler!!.sendEmptyMessage(SHARE_COMPLETE)
                TLog.d(TAG, "Share onComplete")
            }

            override fun onError(platform: Platform, action: Int, throwable: Throwable) {
                myHandler!!.sendEmptyMessage(SHARE_ERROR)
                TLog.d(TAG, "Share onError,arg0=" + platform + " arg1=" +action + " arg2=" + throwable)
            }
        }
        platform.share(params)
    }


    /**
     * Handler() binds to the looper of the thread that creates it, so view callbacks run there;
     * the weak reference lets ShareUtils be collected while messages are still queued.
     */
    class MyHandler(shareUtils: ShareUtils):Handler() {

        var presenter: WeakReference<ShareUtils> = WeakReference(shareUtils)

        override fun handleMessage(msg: Message) {
            try {
                val what = msg.what
                if (presenter.get()?.SHARE_COMPLETE == what) {
                    presenter.get()?.mView?.onShareComplete()
                } else if (presenter.get()?.SHARE_ERROR == what) {
                    presenter.get()?.mView?.onShareError()
                } else if (presenter.get()?.SHARE_CANCEL == what) {
                    presenter.get()?.mView?.onShareCancel()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
