/*
 * Decides whether a WebView loads a navigation URL itself or whether the app routes it to native
 * screens or mini programs. judgeNotInterceptUrl is the entry point: it first marks known schemes
 * as loadable. Outside StoreActivity it then tries the "yy:" parser, interceptOtherUrl and the
 * local router, and any handled link turns the result to false. interceptOtherUrl matches the URL
 * against an ordered chain of patterns and opens store screens, the in-app store or mini programs.
 * Mini programs go through jumpMiniDirect, which records a click statistic before calling
 * WeChatUtils.jumpMinProgrom. interceptYYUrl unwraps a JSON payload and feeds its id back into
 * interceptOtherUrl.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.YYMsgBean
import com.valtetor.dm78.ui.store.view.activity.StoreActivity

object WebViewRouterUtils {

    /**
     * jump other url from webview
     *
     * @param url  目标路径
     * @return 是否不拦截
     */
    fun judgeNotInterceptUrl(context: Context,
                             url: String,
                             webview: WebView): Boolean {

        // true means the WebView should load the URL itself; false means the link was handled here
        // or its scheme is not loadable.
        var isNotIntercept = true
        try {
            // Only these prefixes start as loadable; any other scheme is reported as intercepted
            // unless a later step changes the value.
            isNotIntercept = (url.startsWith("http://") || url.startsWith(
                    "https://") || url.startsWith("gacha:")
                    ||
                    url
                    .startsWith("dm78") || url.startsWith("yy:") ||
                    url.startsWith("alipays:") || url.startsWith("file:"))
            // Inside StoreActivity no native routing is done, and only the prefix check decides.
            if (context !is StoreActivity) {
                //yy 解析
                if (url.contains("yy:")) {
                    // "yy:" is matched anywhere in the URL, and such URLs skip the routing in the
                    // else branch.
                    if (interceptYYUrl(context, url)) {
                        isNotIntercept = false
                    }
                } else {
                    if (interceptOtherUrl(context, url, true)) {
                        isNotIntercept = false
                    }
                    //本地路由跳转
                    if (url.startsWith("dm78")) {
                        // For dm78 links the local router's result replaces any earlier value: a
                        // successful start gives false, and a failed one gives true.
                        isNotIntercept = !RouterUtils.startActivity(context, url)
                    }
                }
            }

            TLog.d("TAG",
                    "WebViewRouterUtils shouldOverrideUrl isNotIntercept=$isNotIntercept")
        } catch (e: Exception) {
            // An exception keeps whatever value was set before it was thrown.
            e.printStackTrace()
        }

        return isNotIntercept
    }


    /**
     * 解析yy跳转链接
     *
     * @param context: 上下文
     * @param url:     需要解析的URL
     *
     * @return 是否拦截
     */
    private fun interceptYYUrl(context: Context,
                               url: String): Boolean {
        val previous = "["
        val next = "]"
        // After decoding, the text from just after the first "[" up to the first "]" is taken as
        // JSON, so a decoded "...[{"data":{"id":"x"}}]" yields the object with id "x".
        var yyStr = URLEncodeUtils.urlDecode(url)
        yyStr ?: return false
        val start = yyStr.indexOf(previous) + 1
        yyStr = yyStr.substring(start,
                yyStr.indexOf(next))
        /**
         * 解析yy跳转链接
         */
        val yyData = Gson().fromJson(yyStr,
                YYMsgBean::class.java)
        // The payload's data.id is routed as if it were a URL; a missing id is passed as an empty
        // string.
        if (interceptOtherUrl(context,
                        yyData
                                .data
                                ?.id ?: "",
                        true)) {
            return true
        }
        return false
    }


    /**
     * jumpMiniDirect
     * @param from             来源
     * @param miniProgramPath  小程序路径
     */
    private fun jumpMiniDirect(context: Context,
                               from: String,
                               eventPath: String,
                               miniProgramPath: String) {
        // Records the click under its source label before the mini program is launched.
        StatisticsUtils.trackMiniClick(context,
                from,
                eventPath)
        WeChatUtils
                .jumpMinProgrom(context,
                        miniProgramPath)
    }

    /**
     * 拦截其他链接并跳转,如淘宝等
     *
     * @param url 目标路径
     * @param isWebViewIntercept 是否webview拦截
     * @return 结果
     */
    fun interceptOtherUrl(context: Context,
                          url: String,
                          isWebViewIntercept: Boolean): Boolean {
        var target = url
        val parse = Uri.parse(target)
        // The source label for statistics is the H5 string when the WebView intercepts, and the
        // post-detail string otherwise.
        val from =
                if (isWebViewIntercept) (context.getString(R.string.h5)) else (context.getString(R.string.post_detail))
        //处理淘宝链接跳转
        if (target.contains("taobao")) {
            if ("https://sampleshop.taobao.example/" == target) {
                //首页
                DIntent.showTaobaoMainActivity(context)
                //默认店铺
                DIntent.showTaobaoShopActivity(context,
                        "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=123456789")
            } else if (target.contains("shop")) {
                //淘宝店铺
                DIntent.showTaobaoShopActivity(context,
                        target)
            } else if (target.contains("category") || !target.contains("item")) {
                //其他
                DIntent.showTaobaoTargetActivityOuterBrowser(context,
                        target)
            } else {
                //详情页
                DIntent.showTaobaoDetailActivity(context,
                        target)
            }
            return true
        }
        /**
         * 处理直购链接跳转小程序
         */
        if (target.contains("http://www.site.example/market/redirect?c=/directPurchase/")) {
            val diIdTemp = StrUtils.subStringAddContentLength(target,
                    "http://www.site.example/market/redirect?c=/directPurchase/")
            val directPath =
                    "/pages/play/directPurchase/directPurchase?sharerId=100003385&id=${diIdTemp}"
            val eventPath = "直购:${diIdTemp}"
            jumpMiniDirect(context,
                    from,
                    eventPath,
                    directPath)
            return true
        } else if (target.contains("http://www.site.example/market/redirect?c=")) {
            /**
             * 处理商城链接
             */
            val goodsId = StrUtils.subStringAddContentLength(target,
                    "http://www.site.example/market/redirect?c=")
                    .replace("78dm_PC",
                            "78dm_APP")
            val storeUrl = Constants.STORE_JUMP_PATH.STORE_GOODS_PATH + goodsId
            DIntent.showStoreActivity(context,
                    goodsId,
                    "帖子详情页",
                    storeUrl)
            return true
        } else if (target.contains("dm78://mini")) {
            /**
             * 处理直购scheme跳转小程序
             */
            var subDmStr = StrUtils.subStringAddContentLength(target,
                    "dm78://mini")

            var miniJumpPath = ""
            var diId = ""
            //判断是否直接跳转到路径
            if (subDmStr.contains("/pages")) {
                miniJumpPath = StrUtils.subStringByContent(subDmStr,
                        "/pages")
                diId =
                        StrUtils.subStringAddContentLength(target,
                                "id=")
            } else {
                diId = StrUtils.subStringAddContentLength(subDmStr,
                        "id=")
                miniJumpPath =
                        "/pages/play/directPurchase/directPurchase?sharerId=100003385&id=${diId}"
            }
            val eventPath = "直购:${diId}"
            jumpMiniDirect(context,
                    from,
                    eventPath,
                    miniJumpPath)
            return true
        } else if (target.contains("/pages")) {
            /**
             * 小程序页面跳转
             */
            val queryStr = JudgeUtils.getUrlQueryStr(target)
            val path = StrUtils.subStringByContent(target,
                    "/pages")
            jumpMiniDirect(context,
                    from,
                    queryStr ?: "",
                    path)
            return true
        } else if (parse.scheme ==
                "dm78" && target.contains("mini")) {
            /**
             * 直购scheme跳转小程序
             */
            val diId = StrUtils.subStringAddContentLength(target,
                    "id=")
            val diPath =
                    "/pages/play/directPurchase/directPurchase?sharerId=100003385&id=${diId}"
            val eventPath = "直购:${diId}"
            jumpMiniDirect(context,
                    from,
                    eventPath,
                    diPath)
            return true
        } else {
            // HTTP mini-program links are passed on whole; jumpMinProgrom then extracts the
            // account and page from their query parameters.
            if (JudgeUtils.judgeIsHttpMiniLink(parse)) {
                val miniOriId = parse.getQueryParameter("username")
                val path = "小程序:${miniOriId}"
                jumpMiniDirect(context,
                        from,
                        path,
                        target)
                return true
            }

            // Links from the listed host, or links carrying the PC marker, are routed either to
            // direct purchase or to the in-app store.
            if (target.contains("52toys.com") || target.contains("78dm_PC")) {
                /**
                 * 处理直购链接跳转小程序
                 */
                if (target.contains("/directPurchase/")) {
                    val diIdTemp =
                            StrUtils.subStringAddContentLength(target,
                                    "/directPurchase/")
                                    .replace("78dm_PC",
                                            "78dm_APP")
                    val directPath =
                            "/pages/play/directPurchase/directPurchase?sharerId=100003385&id=${diIdTemp}"
                    val eventPath = "直购:${diIdTemp}"
                    jumpMiniDirect(context,
                            from,
                            eventPath,
                            directPath)
                    return true
                } else {
                    /**
                     * 处理商城链接
                     */
                    target = target.replace("78dm_PC",
                            "78dm_APP")
                    var goodsId = JudgeUtils.getUrlQueryStr(target)
                    // With a "#" fragment, the id after "#" (partySource parameters removed first)
                    // becomes the store target, and it also becomes the goods id when the query
                    // gave none.
                    if (target.contains("#")) {

                        val urlTemp = target.replace("&partySource=78dm_APP",
                                "")
                                .replace("?partySource=78dm_APP",
                                        "")
                        val hashId = StrUtils.subStringAddContentLength(urlTemp,
                                "#")
                        if (goodsId == null) {
                            goodsId = hashId
                        }
                        target =
                                Constants.STORE_JUMP_PATH.STORE_GOODS_PATH + hashId
                    }
                    DIntent.showStoreActivity(context,
                            goodsId ?: "",
                            "帖子详情页",
                            target)
                    return true
                }
            }
            // Links that match no pattern are left for the caller to handle.
            return false
        }
    }
}
