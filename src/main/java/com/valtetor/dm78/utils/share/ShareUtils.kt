/*
 * Routes a share request by platform. WeChat session mini-program beans go to WeChatUtils, and
 * copy-link puts siteUrl on the clipboard. The other known platforms are copied into ShareSDK
 * ShareParams and sent through the platform's share call. The SDK listener turns each outcome into
 * a message for MyHandler, which reaches this object through a weak reference and forwards the
 * outcome to mShareCallback. Call detachView when the owner goes away, so that queued outcome
 * messages are dropped.
 */
package com.valtetor.dm78.utils.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import androidx.fragment.app.Fragment

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ShareBean
import com.valtetor.dm78.bean.type.SharePlatformType
import com.valtetor.dm78.utils.BitmapUtils
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.WeChatUtils

import java.lang.ref.WeakReference
import java.util.HashMap

class ShareUtils(shareczCallback: ShareCallback) {

    private var TAG: String = ShareUtils::class.java.simpleName

    /**图片地址 */
    private var mLocalImgLogoPath: String? = null
    /**
     * These are the message codes the SDK listener sends and MyHandler matches. They are instance
     * members, so MyHandler reads them through the weak reference.
     */
    private var SHARE_COMPLETE = 0
    private var SHARE_ERROR = 1
    private var SHARE_CANCEL = 2
    /**
     * Created lazily on the first share call, so it binds to the Looper of that calling thread.
     * Until then detachView does nothing.
     */
    private var myHandler: MyHandler? = null
    var mShareCallback: ShareCallback? = shareczCallback

    private var mContext: Context? = null
    /**
     * When the callback is neither an Activity nor a Fragment, mContext stays null.
     * isWeichatInstalled then reports true, and the not-installed toast is never shown.
     */
    init {
        when (shareczCallback) {
            is Activity -> {
                this.mContext = shareczCallback
            }
            is Fragment -> {
                this.mContext = shareczCallback.activity
            }
            else -> {
            }
        }
    }


    class MyHandler constructor(shareUtils: ShareUtils) : Handler() {

        /**
         * Once ShareUtils has been collected, get() returns null and no branch matches, so the
         * message is ignored.
         */
        var shareUtils: WeakReference<ShareUtils> = WeakReference(shareUtils)

        override fun handleMessage(msg: Message) {
            try {
                val what = msg.what
                if (what == shareUtils.get()?.SHARE_COMPLETE) {
                    // obj carries the ShareBean that onComplete attached.
                    val shareBean = msg.obj as ShareBean
                    shareUtils.get()?.mShareCallback?.onShareComplete(shareBean)
                } else if (what == shareUtils.get()?.SHARE_ERROR) {
                    shareUtils.get()?.mShareCallback?.onShareError()
                } else if (what == shareUtils.get()?.SHARE_CANCEL) {
                    shareUtils.get()?.mShareCallback?.onShareCancel()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /***
     * 共同分享
     * @param context
     * @param platformName
     * @param shareBean
     */
    public fun commonShare(context: Context?, platformName: String, shareBean: ShareBean) {
        // Example: a bean with an empty imageUrl gets imagePath set to the cached launcher-icon
        // path. It gets null when context is null or the icon could not be saved.
        if (TextUtils.isEmpty(shareBean.imageUrl)) {
            //如果分享的图片地址为空，则设置为默认的图片
            shareBean.imagePath = if (context != null) getLocalImgLogoPath(context) else null
        }
        // share reads this back for the SDK platform lookup, and the completion callback uses it
        // for tracking.
        shareBean.platformName = platformName
        // Unrecognized platform names do nothing, and no callback fires for them.
        when (platformName) {
            SharePlatformType.TYPE_WECHAT_SESSION -> if (shareBean.isWeChatMiniProgressBean()) {
                //分享微信小程序
                WeChatUtils.shareWechatMiniProject(context, shareBean)
            } else {
                share(shareBean)
            }
            SharePlatformType.TYPE_WECHAT_MOMENT, SharePlatformType.TYPE_QQ, SharePlatformType.TYPE_QZone, SharePlatformType.TYPE_SINA_WEIBO -> share(shareBean)
            SharePlatformType.TYPE_COPY_LINK -> {
                //复制链接
                val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // No label is given; only the siteUrl text goes on the clipboard.
                val clipData = ClipData.newPlainText(null, shareBean.siteUrl)
                cm.primaryClip = clipData
                ToastUtil.showShortToast("链接已复制")
            }
            else -> {
            }
        }
    }

    /**
     * 分享接口
     */
    private fun share(shareBean: ShareBean) {
        // Every field is copied from the bean unchanged, so null fields pass through as null.
        val sp = Platform.ShareParams()
        sp.title = shareBean.title
        sp.titleUrl = shareBean.titleUrl
        sp.setText(shareBean.text)
        sp.imageUrl = shareBean.imageUrl
        sp.imagePath = shareBean.imagePath
        sp.site = shareBean.site
        sp.siteUrl = shareBean.siteUrl
        sp.url = shareBean.jumpUrl
        sp.shareType = shareBean.shareType
        sp.filePath = shareBean.filePath
        // The !! relies on commonShare having set platformName first. The toast is only a warning,
        // and the share still proceeds.
        if (!isWeichatInstalled(shareBean.platformName!!) && mContext != null) {
            ToastUtil.showShortToast(mContext?.getString(R.string.not_install_weixin))
        }
        if (myHandler == null) {
            myHandler = MyHandler(this)
        }
        val platform = ShareSDK
                .getPlatform(shareBean.platformName)
        // Each call sets a new listener on this platform object. The listener captures this
        // shareBean for the completion message.
        platform.platformActionListener = object : PlatformActionListener {

            // Only the error code reaches the handler; the Throwable is just logged.
            override fun onError(arg0: Platform, arg1: Int, arg2: Throwable) {
                // 失败的回调，arg:平台对象，arg1:表示当前的动作，arg2:异常信息
                myHandler!!.sendEmptyMessage(SHARE_ERROR)
                TLog.d(TAG, "Share onError,arg0=" + arg0 + " arg1=" + arg1
                        + " arg2=" + arg2)
            }

            override fun onComplete(arg0: Platform, arg1: Int, arg2: HashMap<String, Any>) {
                // 分享成功的回调
                if (myHandler != null) {
                    // The bean travels as msg.obj so that MyHandler can pass it to
                    // onShareComplete.
                    val msg = Message()
                    msg.what = SHARE_COMPLETE
                    msg.obj = shareBean
                    myHandler?.sendMessage(msg)
                }
                TLog.d(TAG, "Share onComplete")
            }

            override fun onCancel(arg0: Platform, arg1: Int) {
                // 取消的回调,arg:平台对象，arg1:表示当前的动作

                myHandler!!.sendEmptyMessage(SHARE_CANCEL)
                TLog.d(TAG, "Share onCancel")
            }

        }
        // The outcome comes back only through the listener set above, not from this call.
        platform.share(sp)
    }

    /**
     * 判断微信是否安装
     */
    fun isWeichatInstalled(platformName: String): Boolean {
        // Returns true when the SDK reports a valid client for the given platform, or when there
        // is no mContext.
        return ShareSDK.getPlatform(platformName).isClientValid || mContext == null
    }

    /**
     * 保存图标到native后者sd卡，这样可以在分享界面显示结果
     * @param context
     * @return
     */
    public fun getLocalImgLogoPath(context: Context): String? {
        // Once a save has succeeded, later calls return the cached path without writing the icon
        // again.
        if (mLocalImgLogoPath != null) {
            return mLocalImgLogoPath
        }
        val logoPath = BitmapUtils.saveDrawableById(context, R.drawable.ic_launcher, "78logo")
        // A null result or the NO_SDCARD marker leaves the cache unset. The method then returns
        // null, and the next call tries the save again.
        if (logoPath != null && Constants.NO_SDCARD != logoPath) {
            mLocalImgLogoPath = logoPath
        }
        return mLocalImgLogoPath
    }

    /**
     * detach退出时调用
     */
    public fun detachView() {
        if (myHandler != null) {
            // Passing null removes every pending message, so no outcome callbacks fire after
            // detach. The handler object is kept and reused by a later share.
            myHandler?.removeCallbacksAndMessages(null)
        }
    }


}
