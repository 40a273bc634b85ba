/*
 * Hosts the store web page in a WebView inside a photo-picker activity and handles its navigation,
 * back presses, bridge requests and file uploads. initViews creates the presenter and sets up the
 * WebView, which loads either a path passed in the intent or the default store URL. URLs starting
 * with dm-js are intercepted, and getUserInfo ones go to the presenter, whose showUserInfo
 * callback sends the result back into the page through DMSDK.handleRequest. File-chooser requests
 * from the page store the WebView callback, open a gallery pick with crop, and the take-photo
 * callbacks later deliver or clear that value. jumpPending and atIndexPage, updated as pages load,
 * decide what back does.
 */
package com.valtetor.dm78.ui.store.view.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.dm78.takephoto.model.TResult
import com.dm78.takephoto.model.TakePhotoOptions
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.DMStoreRequest
import com.valtetor.dm78.bean.StoreUserInfoResponse
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.core.ServerConfig
import com.valtetor.dm78.ui.base.PhotoPickerActivity
import com.valtetor.dm78.store.presenter.StoreUserPresenter
import com.valtetor.dm78.store.StoreUserView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.WebViewRouterUtils
import com.valtetor.dm78.utils.WebViewUtils
import com.valtetor.dm78.utils.webclient.MyWebChomeClient
import kotlinx.android.synthetic.main.activity_store.*

import java.io.File

class StoreActivity : PhotoPickerActivity(), StoreUserView {

    private var presenter: StoreUserPresenter? = null
    /**
     * True while the page came from an intent path, so the first back reloads the store home
     * instead of walking the history.
     */
    private var jumpPending: Boolean = false
    /**
     * Recomputed on every page finish; when true, back closes the activity instead of going back
     * in the WebView.
     */
    private var atIndexPage: Boolean = true
    /**
     * Pending file-chooser callbacks from the page; set before the gallery opens, then answered in
     * onTakeSuccess or sent null on fail or cancel.
     */
    private var filePathCallback: ValueCallback<Uri>? = null
    private var filePathCallbackLollipop: ValueCallback<Array<Uri>>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_store
    }

    override fun initViews() {
        super.initViews()
        presenter = StoreUserPresenter(this)
        initWebView()
        iv_back.setOnClickListener { handleBack() }
        tv_title.text = ""
        tv_right_msg.visibility = View.VISIBLE
        tv_right_msg.text = getString(R.string.close)
        // Closes the activity through AppActivityManager whatever the web history holds.
        tv_right_msg.setOnClickListener { AppActivityManager.getAppManager().finishActivity() }
        StatisticsUtils.trackStoreClick(
                this, intent.getStringExtra(Constants.JUMP_TYPE_STORE_TYPE),
                intent.getStringExtra(Constants.JUMP_TYPE_STORE_SOURCE))
    }

    /**
     * Both chooser entry points keep the callback and open the gallery; returning true from the
     * Android 5 variant tells WebView the app will answer the callback.
     */
    private val webChromeClient = object : MyWebChomeClient(object : MyWebChomeClient.OpenFileChooserCallBack {
        override fun openFileChooserCallBack(callback: ValueCallback<Uri>?, acceptType: String?) {
            filePathCallback = callback
            choosePhoto()
        }

        override fun openFileChooserCallBackAndroid5(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
            filePathCallbackLollipop = filePathCallback
            choosePhoto()
            return true
        }
    }) {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            TLog.d("webChromeClient", newProgress.toString())
            // The bar is hidden at 100 and otherwise made visible again and advanced, so each new
            // page load shows it afresh.
            if (newProgress == 100) {
                pb_progressBar.visibility = View.GONE
            } else {
                if (pb_progressBar.visibility == View.GONE) {
                    pb_progressBar.visibility = View.VISIBLE
                }
                pb_progressBar.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    private fun choosePhoto() {
        ensureTakePhoto().pickFromGalleryWithCrop(TakePhotoOptions.getOutputUri(), TakePhotoOptions.getCropOptions())
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        WebViewUtils.initWebView(wb_view, object : BridgeWebViewClient(wb_view) {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                val webSettings = view.settings
                // Clears blockNetworkImage so network images load once the page has finished.
                webSettings.blockNetworkImage = false
                atIndexPage = false
                if (!TextUtils.isEmpty(url)) {
                    val array = url?.split("/")
                    if (array?.get(array.size - 1)?.contains("index") == true) {
                        atIndexPage = true
                    }
                }
            }

            // Both overloads share one order: store-specific URLs first, then WebViewRouterUtils
            // decides whether the bridge client loads the URL; otherwise the load is consumed.
            override fun shouldOverrideUrlLoading(webView: WebView, webResourceRequest: WebResourceRequest): Boolean {
                if (shouldOverrideStoreUrl(webResourceRequest.url.toString())) {
                    return true
                }
                return if (WebViewRouterUtils.judgeNotInterceptUrl(webView.context, webResourceRequest.url.toString(), webView)) {
                    super.shouldOverrideUrlLoading(webView, webResourceRequest.url.toString())
                } else {
                    true
                }
            }

            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                if (shouldOverrideStoreUrl(url)) {
                    return true
                }
                return if (WebViewRouterUtils.judgeNotInterceptUrl(webView.context, url, webView)) {
                    super.shouldOverrideUrlLoading(webView, url)
                } else {
                    true
                }
            }
        }, webChromeClient)
        // A path from the intent marks a pending jump so that back returns to the store home
        // first.
        var url: String? = intent.getStringExtra(Constants.JUMP_TYPE_STORE_PATH)
        if (url != null) {
            jumpPending = true
        } else {
            url = ServerConfig.helper.getStoreUrl()
        }
        TLog.d(tag2, "StoreActivity loadUrl=$url")
        wb_view.loadUrl(url)
        //如果为夜间模式，则增加覆盖层
        val viewMask = view_mask
        // The overlay is shown only when the night skin is active.
        ViewUtils2.setVisibleOrGone(viewMask, Utils.isNightSkin())
    }

    /**
     * Checked in order: a pending jump reloads the home URL and clears the flag, a non-index page
     * goes back, and the index page finishes the activity.
     */
    private fun handleBack() {
        if (jumpPending) {
            wb_view.loadUrl(ServerConfig.helper.getStoreUrl())
            jumpPending = false
        } else {
            if (!atIndexPage) {
                wb_view.goBack()
            } else {
                AppActivityManager.getAppManager().finishActivity()
            }
        }
    }

    /**
     * Returns true when the URL is consumed here; dm-js URLs on SDK levels below KITKAT fall
     * through and return false.
     */
    private fun shouldOverrideStoreUrl(url: String): Boolean {
        TLog.d(tag2, "storeShouldOverrideUrl url=$url")
        if (url.startsWith("dm-js") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //拦截 dm-js 请求，getUserInfo 时获取商城用户信息
            if (url.contains("getUserInfo")) {
                var appId = url.substringAfter("app_id=", "").substringBefore("&")
                if (TextUtils.isEmpty(appId)) {
                    appId = Constants.STORE_ADD_ID
                }
                presenter?.fetchStoreUserInfo(url, appId)
            }
            // Every dm-js URL is consumed, even ones without getUserInfo, so the WebView never
            // tries to load it.
            return true
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                // Alipay schemes are handed to an external app; if no app handles them,
                // startActivity throws and the dialog offers the download page.
                startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
            } catch (e: Exception) {
                AlertDialog.Builder(this)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装") { _, _ ->
                            val alipayUrl = Uri.parse("https://d.alipay.com")
                            startActivity(Intent("android.intent.action.VIEW", alipayUrl))
                        }.setNegativeButton("取消", null).show()
            }
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Wraps the response data and the page's callback id in DMStoreRequest, serializes it with
     * Gson and calls DMSDK.handleRequest in the page; null response data is sent as null.
     */
    override fun showUserInfo(storeUserInfoResponse: StoreUserInfoResponse?, handlerCallback: String?) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val storeRequest = DMStoreRequest(null, storeUserInfoResponse?.data, handlerCallback)
                val callBack = "javascript:DMSDK.handleRequest(${Gson().toJson(storeRequest)});"
                wb_view.evaluateJavascript(callBack, { value -> TLog.d(tag2, "onGetStoreUserInfoSuccess webview ValueCallback=$value") })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTakeSuccess(result: TResult) {
        super.onTakeSuccess(result)
        // Only the first picked image is used.
        val imgOriginPath = result.images[0].originalPath
        TLog.d(tag2, "TResult : ${result}imgOriginPath : $imgOriginPath")
        try {
            val uri = Uri.fromFile(File(imgOriginPath))
            // The callback is chosen by SDK level, matching which chooser entry point set it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback?.onReceiveValue(uri)
            } else {
                filePathCallbackLollipop?.onReceiveValue(arrayOf(uri))
            }
        } catch (throwable:Throwable) {
            TLog.d(tag2, "StoreActivity takeSuccess onFailure $throwable")
        }
    }

    override fun onTakeFail(result: TResult?, msg: String?) {
        super.onTakeFail(result, msg)
        resetFileCallbacks()
    }

    override fun onTakeCancel() {
        super.onTakeCancel()
        resetFileCallbacks()
    }

    /**
     * Sending null tells the WebView the chooser ended without a file, and nulling the fields
     * keeps a later answer from reaching an old callback.
     */
    fun resetFileCallbacks() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
        filePathCallbackLollipop?.onReceiveValue(null)
        filePathCallbackLollipop = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key goes through handleBack only when the WebView has history;
        // otherwise the default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && wb_view.canGoBack()) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
