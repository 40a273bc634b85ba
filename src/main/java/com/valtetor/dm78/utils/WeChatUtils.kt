/*
 * Wraps the WeChat open SDK to launch mini programs and to share mini-program cards to a chat.
 * Each entry point first checks that WeChat is installed and shows a toast when it is not.
 * jumpMinProgrom derives the target account and page path from the incoming link, then sends a
 * launch request. shareWechatMiniProject loads the card thumbnail with Glide, falls back to the
 * launcher icon, and hands the image bytes to shareMiniProject. API objects are created per call
 * from InitUtils.WX_APPID, and the shared card's mini-program type follows
 * ServerConfig.isDebugMode.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ShareBean
import com.valtetor.dm78.core.ServerConfig
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatUtils {

    /**
     * 获取微信分享的类型
     *
     * @return 分享类型
     */
    private val shareType: Int
        get() {
            // 正式版:0，体验版:2
            var type = 0
            // In debug mode shared cards point at the trial build of the mini program; otherwise
            // they point at the release build.
            if (ServerConfig.isDebugMode) {
                type = 2
            }
            return type
        }

    fun isWeChatAppInstalled(context: Context?): Boolean {
        //TODO 这里要不要多加些注册判空处理
        val iwxapi = createWXAPI(context)
        // A fresh API object is created for every check; nothing is registered or cached.
        return iwxapi.isWXAppInstalled
    }

    /**
     * @param path              跳转到指定页面地址
     * @param miniOriginIdParam 微信源ID
     */
    fun jumpMinProgrom(context: Context?,
                       path: String = "/pages/index/superDiscount/superDiscount?sharerId=100003385",
                       miniOriginIdParam: String = InitUtils.WX_DM_ORIGIN_ID) {
        var miniServer = miniOriginIdParam
        var targetPath = path
        // A username query parameter in the link overrides the default mini-program account id.
        if (path.contains("username=")) {
            val uri = Uri.parse(path)
            val userName = uri.getQueryParameter("username")
            if (userName != null) {
                miniServer = userName
            }

        }
        val targetUri = Uri.parse(targetPath)
        // For an HTTP mini-program link, the "path" parameter becomes the page and the sharing ids
        // are appended again: path=/pages/a, sharerId=9 and shareId=4 give
        // "/pages/a?sharerId=9&shareId=4".
        if (JudgeUtils.judgeIsHttpMiniLink(targetUri)) {
            val pathName = targetUri.getQueryParameter("path")
            if (pathName != null) {
                targetPath = pathName
            }
            val sharerId = targetUri.getQueryParameter("sharerId")
            if (sharerId != null) {
                targetPath += "?sharerId=${sharerId}"
            }
            val shareId = targetUri.getQueryParameter("shareId")
            if (shareId != null) {
                // Uses "&" once the path already carries a "?"; otherwise this starts the query.
                targetPath += if (targetPath.contains("?")) "&shareId=${shareId}" else "?shareId=${shareId}"
            }
        }
        // With a null context no launch is attempted and no toast is shown.
        context?.run {
            if (isWeChatAppInstalled(this)) {
                //判断部署是否安装有微信
                val api = WXAPIFactory.createWXAPI(this, InitUtils.WX_APPID)

                var req = WXLaunchMiniProgram.Req()                       // 实例化req对象
                req.userName = miniServer                                        // 填小程序原始id
                req.path = targetPath
                // The launch always targets the release mini program, unlike shared cards, which
                // follow shareType.
                req.miniprogramType = 0// 正式版:0，测试版:1，体验版:2
                api.sendReq(req)

            } else {
                ToastUtil.showShortToast(getString(R.string.weixin_no_install))
            }
        }
    }

    private fun createWXAPI(context: Context?): IWXAPI {
        return WXAPIFactory.createWXAPI(context, InitUtils.WX_APPID)
    }

    /**
     * 分享到微信小程序
     *
     * @param shareData 分享块
     */
    fun shareWechatMiniProject(context: Context?, shareData: ShareBean) {
        // Without WeChat nothing is shared, and no image is loaded.
        if (!isWeChatAppInstalled(context)) {
            ToastUtil.showShortToast(context?.getString(R.string.weixin_no_install))
            return
        }
        val imgUrl = shareData.imageUrl
        if (null != imgUrl && context != null) {
            // The Glide load is only started when this runs on the main thread.
            if (SystemUtils.isCurrentMainThread()) {
                try {
                    val requestBuilder = Glide.with(context)
                            .load(imgUrl)
                            .asBitmap()
                    requestBuilder.placeholder(R.drawable.img_place_holder)
                    requestBuilder.error(R.drawable.img_error)
                    // Sharing happens asynchronously in these callbacks, after this method has
                    // returned.
                    requestBuilder.into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(e: Exception?,
                                                  errorDrawable: Drawable?) {
                            super.onLoadFailed(e,
                                    errorDrawable)
                            // A failed thumbnail load still shares the card, using the default
                            // launcher image instead.
                            shareWechatMiniProjectDefaultImg(context,
                                    shareData)
                        }

                        override fun onResourceReady(resource: Bitmap,
                                                     glideAnimation: GlideAnimation<in Bitmap>) {
                            // The loaded bitmap is converted to bytes for the card's thumbData.
                            val bitmapArray = ImageUtil.bmpToByteArray(resource,
                                    false)
                            shareMiniProject(context,
                                    shareData.wxMiniProgramOriginId,
                                    shareData.title,
                                    shareData.text,
                                    shareData.siteUrl,
                                    shareData.wxMiniProgramPath,
                                    bitmapArray)
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Without an image URL the card is shared with the default image; a null context ends
            // the flow without sharing.
            shareWechatMiniProjectDefaultImg(context,
                    shareData)
        }
    }

    /**
     * 分享到微信小程序默认图片
     *
     * @param context   上下文
     * @param shareData 分享块
     */
    private fun shareWechatMiniProjectDefaultImg(context: Context?,
                                                 shareData: ShareBean) {

        context?.run {
            val resource = resources
            // Decodes the launcher icon with default options to serve as the fallback thumbnail.
            val bitmap = BitmapFactory.decodeResource(resource,
                    R.drawable.ic_launcher2,
                    null)
            shareMiniProject(this,
                    shareData.wxMiniProgramOriginId,
                    shareData.title,
                    shareData.text,
                    shareData.siteUrl,
                    shareData.wxMiniProgramPath,
                    ImageUtil.bmpToByteArray(bitmap,
                            false))
        }

    }

    /**
     * 分享到微信小程序
     *
     * @param dmWxAppId    微信源ID
     * @param title        标题
     * @param description  描述
     * @param webPageUrl   web页面
     * @param path         小程序路径
     * @param bitmapArray 分享图片的byte数组
     */
    private fun shareMiniProject(context: Context?,
                                 dmWxAppId: String?,
                                 title: String?,
                                 description: String?,
                                 webPageUrl: String?,
                                 path: String?,
                                 bitmapArray: ByteArray?) {
        // No request is built or sent when context is null.
        context?.run {
            val iwxapi = createWXAPI(this)
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.run {
                webpageUrl = webPageUrl                     // 网页链接
                miniprogramType = shareType                   // 正式版:0，测试版:1，体验版:2
                userName = dmWxAppId                       // 小程序原始id
                this.path = path                               //小程序页面路径
            }
            val msg = WXMediaMessage(miniProgramObj)
            msg.run {
                this.title = title                        // 小程序消息title
                this.description = description                  // 小程序消息desc
                thumbData = bitmapArray                      // 小程序消息封面图片

            }
            val req = SendMessageToWX.Req()
            req.run {
                message = msg
                // WXSceneSession sends the card to a chat conversation rather than to the timeline
                // or favourites.
                scene = SendMessageToWX.Req.WXSceneSession
            }
            iwxapi.sendReq(req)
        }
    }
}
