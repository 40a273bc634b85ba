/*
 * Sets up BridgeWebView instances and turns the custom "dm-js" URLs that page script loads into
 * native actions. initWebView applies settings and installs MyWebViewClient and a plain
 * WebChromeClient when the caller passes none. MyWebViewClient lifts the network-image block that
 * setup puts in place once a page finishes, and leaves navigation decisions to WebViewRouterUtils.
 * postCtCommonShouldOverrideUrl matches a URL against the intercept types in a fixed order: it
 * handles the URL itself, replies to the page through sendDataToJs, or passes the type and parsed
 * Uri to the caller's callback. syncCookie writes an auth-token cookie into the shared
 * CookieManager and reports whether the domain then has any cookie.
 */
package com.valtetor.dm78.utils

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.google.gson.Gson
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.core.ServerConfig
import com.valtetor.dm78.bean.DMStoreRequest
import com.valtetor.dm78.bean.GetDeviceInfoBean
import com.valtetor.dm78.bean.GetTokenInfoBean
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.bean.type.WebViewInterceptUrlType
import com.valtetor.dm78.listutil.parseIntOrNull

object WebViewUtils {

    /**
     * Used only as the log tag for this object's messages.
     */
    private var TAG: String = WebViewUtils::class.java.name

    /**
     * Shared serializer that turns DMStoreRequest replies into the JSON string handed to
     * sendDataToJs.
     */
    var mGson: Gson = Gson()

    /**
     * Delegates with both clients null, so the view gets MyWebViewClient and a plain
     * WebChromeClient.
     */
    fun initWebView(webView: BridgeWebView) {
        initWebView(webView, null, null)
    }

    @SuppressLint(value = ["JavascriptInterface", "ObsoleteSdkInt"])
    fun initWebView(
        view: BridgeWebView,
        webViewClient: BridgeWebViewClient?,
        client: WebChromeClient?
    ) {
        // The fallback client is bound to this same view. Network images are blocked further down,
        // and only MyWebViewClient.onPageFinished unblocks them, so a custom client passed here
        // must clear that block itself or network images stay hidden.
        view.webViewClient = webViewClient ?: MyWebViewClient(view)
        //支持插件
        val setting: WebSettings = view.settings
        setting.setPluginState(WebSettings.PluginState.ON)
        //设置自适应屏幕，两者合用
        setting.setUseWideViewPort(true) //将图片调整到适合webView的大小
        setting.setDefaultZoom(WebSettings.ZoomDensity.FAR) //设置默认缩放，缩放比例
        setting.setBuiltInZoomControls(true)
        //重要提示：设置WebView是否支持使用屏幕控件或手势进行缩放，默认是true，支持缩放。
        view.settings.setSupportZoom(true)
        setting.setJavaScriptCanOpenWindowsAutomatically(true)
        setting.setAllowFileAccess(true)
        setting.setDomStorageEnabled(true) // 开启DOM
        setting.setDefaultTextEncodingName("UTF-8")
        //开启 Application Caches 功能
        view.settings.setAppCacheEnabled(true)
        //设置 Application Caches 的最大缓存值(8M)
        view.settings.setAppCacheMaxSize(8388608L)
        // The app cache lives in the application's cache directory, taken from the app-wide
        // context rather than from the view's context.
        val context = DmApplication.staticApplication
        val webviewCachePath = context.cacheDir.absolutePath
        view.settings.setAppCachePath(webviewCachePath)
        //自适应屏幕
        setting.setLoadWithOverviewMode(true)
        view.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        //是否支持JS
        setting.setJavaScriptEnabled(true)
        //加快HTML网页加载完成速度
        setting.setBlockNetworkImage(true)
        //设置滚动条
        view.isVerticalScrollBarEnabled = true
        view.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        // 不显示webview缩放按钮
        if (Build.VERSION.SDK_INT >= 11) {
            setting.displayZoomControls = false
        }
        //设置请求时可以加载图片
        setting.loadsImagesAutomatically = Build.VERSION.SDK_INT >= 19 //加载图片
        setting.allowUniversalAccessFromFileURLs = true
        // A null client argument falls back to a default WebChromeClient with no custom handling.
        view.webChromeClient = client ?: WebChromeClient()
        view.isClickable = true
    }

    /* 返回 false 才会默认加载这个 url，否则只是触发一个这个 url 事件，不会加载页面.*/
    fun postCtCommonShouldOverrideUrl(
        view: WebView, url: String?,
        function: ((type: String, uri: Uri) -> Unit)
    ): Boolean {
        // Returns true for every URL that starts with "dm-js", even for an unknown subtype, and
        // false for any other URL or when anything throws before the return. Branches test
        // url.contains in the order written, so a URL holding several type markers goes to the
        // first branch that matches.
        TLog.d(TAG, "innerShouldOverrideUrl url=$url")
        val context = view.context
        try {
            //拦截SDK请求
            val uri = Uri.parse(url)
            // A null url throws here and is caught below, so the result is false.
            if (url!!.startsWith("dm-js")) {
                if (url.contains(WebViewInterceptUrlType.TYPE_GET_TOKEN)) {
                    // With no AccountManager instance nothing is sent, but the callback further
                    // down still runs.
                    AccountManager.getInstance()?.let { accountManager ->
                        // The token goes only to the app's own bundled page, not to a page that a link
                        // opened in this web view.
                        if (accountManager.isLoggedIn && view.url?.startsWith("file:///android_asset/") == true) {
                            sendDataToJs(
                                view, mGson.toJson(
                                    DMStoreRequest(
                                        null,
                                        GetTokenInfoBean(
                                            AccountManager.getInstance()?.token,
                                            AccountManager.getInstance()?.userId
                                        ), url
                                    )
                                )
                            )
                        }
                    }
                    // The caller is notified whether or not a token reply was sent.
                    function.invoke(WebViewInterceptUrlType.TYPE_GET_TOKEN, uri)
                } else if (url.contains(WebViewInterceptUrlType.TYPE_GET_USER_INFO)) {

                    // Only shows a toast; the page gets no reply for this request.
                    ToastUtil.showShortToast("getUserInfo url = $url")
                } else if (url.contains(WebViewInterceptUrlType.TYPE_GET_DEVICE_INFO)) {
                    // The reply carries the local version name and the custom open URL for the
                    // SERVICE3_DEFAULT service, wrapped together with the original url.
                    sendDataToJs(
                        view,
                        mGson.toJson(
                            DMStoreRequest(
                                null,
                                GetDeviceInfoBean(
                                    SystemUtils.getDeviceTypeLocalVersionName(context),
                                    ServerConfig.helper.getCustomOpenUrl(ServerConfig.SERVICE3_DEFAULT)
                                ), url
                            )
                        )
                    )
                } else if (url.contains(WebViewInterceptUrlType.TYPE_OPEN_SEARCH_PAGE)) {
                    //打开资源搜索结果列表
                    val type = uri.getQueryParameter("type")
                    val keyword = uri.getQueryParameter("keyword")
                    // A missing keyword or type is passed on as null.
                    DIntent.showSearchDetailActivity(context, keyword, type)
                } else if (url.contains(WebViewInterceptUrlType.TYPE_OPEN_ADD_SCORE_PAGE)) {
                    function.invoke(WebViewInterceptUrlType.TYPE_OPEN_ADD_SCORE_PAGE, uri)
                } else if (url.contains(WebViewInterceptUrlType.TYPE_OPEN_ADD_CT_COMMENT_PAGE)) {
                    //打开写段评页
                    function.invoke(
                        WebViewInterceptUrlType.TYPE_OPEN_ADD_CT_COMMENT_PAGE, uri
                    )
                } else if (url.contains(WebViewInterceptUrlType.TYPE_OPEN_CT_DETAIL_PAGE)) {
                    //打开资源节点详情页，参数 id 对应节点 id
                    val id = uri.getQueryParameter("id")?.toInt()
                    val type = uri.getQueryParameter("type")
                    // A non-numeric id makes toInt above throw, so no page opens, a toast shows
                    // and the method returns false.
                    DIntent.showCtDetailWebActivity(
                        context,
                        id,
                        context.getString(R.string.info_detail_page)
                    )
                } else if (url.contains(WebViewInterceptUrlType.TYPE_OPEN_BASE_NATIVE_PAGE)) {
                    //按 type 打开不同的原生页面
                    val type = uri.getQueryParameter("type")
                    // What id means depends on type: a numeric id for most targets, but the link
                    // itself for TYPE_URL.
                    val id = uri.getQueryParameter("id")

                    // The constant is compared first, so a missing type matches no branch and
                    // nothing opens, yet the URL is still consumed. For the user page, a missing
                    // or unparsable id becomes 0.
                    if (Constants.WEBVIEW_BASE_NATIVE_TYPE.TYPE_UID == type) {
                        //用户主页
                        DIntent.showUserCenterActivity2(
                            context,
                            (if (id != null) parseIntOrNull(id) else null) ?: 0,
                            context.getString(R.string.info_detail_page)
                        )
                    } else if (Constants.WEBVIEW_BASE_NATIVE_TYPE.TYPE_TID == type) {
                        // Topic threads are left to the caller, which gets the whole Uri.
                        function.invoke(
                            WebViewInterceptUrlType.TYPE_OPEN_BASE_NATIVE_PAGE, uri
                        )
                    } else if (Constants.WEBVIEW_BASE_NATIVE_TYPE.TYPE_FID == type) {
                        //看论坛 子版块
                        DIntent.showBoardTopicDetailActivity(
                            context,
                            if (id != null) parseIntOrNull(id) else null,
                            PageType.TYPE_BOARD
                        )
                    } else if (Constants.WEBVIEW_BASE_NATIVE_TYPE.TYPE_TOPIC == type) {
                        //话题
                        DIntent.showBoardTopicDetailActivity(
                            context,
                            if (id != null) parseIntOrNull(id) else null,
                            PageType.TYPE_TOPIC
                        )
                    } else if (Constants.WEBVIEW_BASE_NATIVE_TYPE.TYPE_ACG_ZQ == type) {
                        //看漫画 一级总版块
                        val k = if (id != null) parseIntOrNull(id) else null
                        // Opens the zone page only when id parses to an int that is a key in
                        // ZQ_MAP; otherwise nothing happens.
                        val parentIntAnalogZq = k
                        if (null != parentIntAnalogZq) {
                            if (Constants.ZQ_MAP.containsKey(parentIntAnalogZq)) {
                                val parentZqBean1 = Constants.ZQ_MAP[parentIntAnalogZq]
                                // A null entry in the map gives an empty zone name rather than
                                // skipping the page.
                                val zqName = parentZqBean1?.zqName ?: ""
                                DIntent.showInfoDetailZqActivity(
                                    context,
                                    parentIntAnalogZq,
                                    zqName
                                )
                            }
                        }
                    } else if (Constants.WEBVIEW_BASE_NATIVE_TYPE.TYPE_URL == type) {
                        //链接 打开外部浏览器
                        DIntent.showOuterBrowserActivity(context, id)
                    }
                } else if (url.contains(WebViewInterceptUrlType.TYPE_GET_PAGE_INFO)) {
                    // Page-info requests are answered by the caller, not here.
                    function.invoke(WebViewInterceptUrlType.TYPE_GET_PAGE_INFO, uri)
                } else if (url.contains(WebViewInterceptUrlType.TYPE_JUMP_MINI_PROGRAM)) {
                    //打开小程序
                    val path = uri.getQueryParameter("path")
                    // Without a path nothing opens and no click is tracked.
                    if (null != path) {
                        WeChatUtils.jumpMinProgrom(context, path)
                        //这里进行点击统计小程序跳 转量
                        StatisticsUtils.trackMiniClick(
                            context,
                            context.getString(R.string.info_detail_web_page_name),
                            path
                        )
                    }
                } else if (url.contains(WebViewInterceptUrlType.TYPE_EXECUTE_COMMAND)) {
                    // Only the reload and login commands are acted on; any other cmd, or a missing
                    // one, is silently consumed.
                    val cmd = uri.getQueryParameter("cmd")
                    if (null != cmd && cmd == WebViewInterceptUrlType.TYPE_RELOAD_WEBVIEW) {
                        view.reload()
                    } else if (null != cmd && cmd == WebViewInterceptUrlType.TYPE_LOGIN) {
                        // After the login check, postExec reloads the page so it can pick up the
                        // new state.
                        LoginUtil.checkLogin(context, object : LoginUtil.LoginForCallBack {
                            override fun postExec() {
                                view.reload()
                            }
                        })
                    }
                } else if (url.contains(WebViewInterceptUrlType.TYPE_SHARE_CONTENT)) {
                    function.invoke(
                        WebViewInterceptUrlType.TYPE_SHARE_CONTENT, uri
                    )
                } else if (url.contains(WebViewInterceptUrlType.TYPE_OPEN_PHOTO_BROWSER)) {
                    //urls 以空格或逗号分隔。index 代表当前图片位置
                    val urls = uri.getQueryParameter("urls")
                    // If the string contains any space, it is split on spaces only. For example
                    // "a.jpg b.jpg,c.jpg" gives ["a.jpg", "b.jpg,c.jpg"], and "a.jpg,b.jpg" gives
                    // two entries.
                    if (urls != null) {
                        val imageArray = if (urls.contains(" ")) urls.split(" ") else urls.split(",")
                        val index = uri.getQueryParameter("index")
                        // A missing index opens at 0; a non-numeric one throws and ends in the
                        // catch below.
                        val indexInPos = if (index != null) index.toInt() else 0
                        DIntent.showImageGalleryActivityByUrls(
                            context, imageArray,
                            indexInPos
                        )
                    }
                } else if (url.contains(WebViewInterceptUrlType.TYPE_OPEN_FACTORY_NEWS_PAGE)) {
                    //打开论坛板块新闻页，name 对应板块名字，fid 对应板块 id
                    val name = uri.getQueryParameter("name")
                    val factoryName = name ?: ""
                    val fid = uri.getQueryParameter("fid")
                    // A missing fid becomes 0 and a missing name becomes empty; a non-numeric fid
                    // throws and is caught.
                    val fidInt = fid?.toInt() ?: 0
                    val hotFactories =
                        HomeConfigBean.Data.HotFactories(factoryName, fidInt)
                    DIntent.showNewsExpressActivity(context, hotFactories)
                } else if (url.contains(WebViewInterceptUrlType.TYPE_DISMISS)) {
                    // Dismiss, comment, report, like and follow are all handed to the caller
                    // unchanged.
                    function.invoke(WebViewInterceptUrlType.TYPE_DISMISS, uri)
                } else if (url.contains(WebViewInterceptUrlType.TYPE_ADD_POST_COMMENT)) {
                    function.invoke(WebViewInterceptUrlType.TYPE_ADD_POST_COMMENT, uri)
                } else if (url.contains(WebViewInterceptUrlType.TYPE_REPORT)) {
                    function.invoke(WebViewInterceptUrlType.TYPE_REPORT, uri)
                } else if (url.contains(WebViewInterceptUrlType.TYPE_POST_LIKE)) {
                    function.invoke(WebViewInterceptUrlType.TYPE_POST_LIKE, uri)
                } else if (url.contains(WebViewInterceptUrlType.TYPE_FOLLOW)) {
                    function.invoke(WebViewInterceptUrlType.TYPE_FOLLOW, uri)
                } else {
                    // An unrecognized dm-js request still counts as handled, so the WebView never
                    // tries to load it.
                    ToastUtil.showShortToast(context.getString(R.string.un_processed_h5_request))
                }
                // Consuming the URL stops the WebView from navigating to the custom scheme.
                return true
            }
        } catch (e: Throwable) {
            // Any error is shown as a toast, and the code falls through to false, which lets the
            // WebView load the url itself.
            ToastUtil.showShortToast("innerShouldOverrideUrl errMsg = ${e.message}")
        }
        return false
    }

    fun sendDataToJs(
        webView: WebView, jsonStr: String?
    ) {
        // Logs only the length, so the payload, which may carry a token, stays out of the log.
        TLog.d(
            TAG, "jsonStr length = ${jsonStr?.length}"
        )
        // A null string sends nothing to the page.
        jsonStr?.let {
            // The JSON is placed in the script as a literal argument to the page's
            // DMSDK.handleRequest, so it must be a valid JSON value. The callback only logs the
            // script's result.
            webView.evaluateJavascript(
                "javascript:DMSDK.handleRequest($it);",
                object : ValueCallback<String?> {
                    override fun onReceiveValue(it: String?) {
                        TLog.d(
                            TAG, "onGetStoreUserInfoSuccess webview ValueCallback=$it"
                        )
                    }
                })
        }
    }

    /**
     * 同步一下cookie
     */
    fun syncCookie(webView: WebView, domain: String, token: String): Boolean {
        // Before Lollipop, CookieSyncManager has to exist before cookies can be synced.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(webView.context)
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, third-party cookies are switched on for this WebView only.
            cookieManager.setAcceptThirdPartyCookies(webView, true)
        }

        //移除
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Clears every session cookie, not just this domain's, before the token cookie is
            // added.
            cookieManager.removeSessionCookie()
        } else {
            cookieManager.removeSessionCookies(null)
        }

        //cookie字符串
        val newValue = "X-Auth-Token=$token;"
        // Logs that the cookie was built without printing the token.
        TLog.d("WebViewUtils", "X-Auth-Token set")
        //添加
        cookieManager.setCookie(domain, "$newValue domain=shop.example; path=/")
        // Writes the cookie store out so the new cookie survives, using the sync call that fits
        // the API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync()
        } else {
            cookieManager.flush()
        }
        // Any non-empty cookie string for the domain counts as success, even if it is not the
        // token cookie just set.
        val newCookie = cookieManager.getCookie(domain)
        TLog.d("WebViewUtils", "newCookie isEmpty =${TextUtils.isEmpty(newCookie)}")
        return !TextUtils.isEmpty(newCookie)
    }

    /**
     * Open so screens can subclass it and still keep the image unblocking and routing below.
     */
    open class MyWebViewClient(webViewParam: BridgeWebView) : BridgeWebViewClient(webViewParam) {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            val setting: WebSettings = view.settings
            // Undoes setBlockNetworkImage(true) from initWebView, so network images load only
            // after the page's HTML has finished.
            setting.setBlockNetworkImage(false)
        }

        /**
         * When judgeNotInterceptUrl returns true, the URL goes to BridgeWebViewClient's
         * string-based handling; otherwise it is consumed and the WebView does not navigate.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return if (WebViewRouterUtils.judgeNotInterceptUrl(
                    view.context, request.url.toString(), view
                )
            ) super.shouldOverrideUrlLoading(view, request.url.toString()) else true
        }

        /**
         * String overload used by older WebView versions; a null url is checked as an empty string
         * but passed to super unchanged.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            return if (WebViewRouterUtils.judgeNotInterceptUrl(
                    view.context, url ?: "", view
                )
            ) super.shouldOverrideUrlLoading(view, url) else true
        }
    }
}
