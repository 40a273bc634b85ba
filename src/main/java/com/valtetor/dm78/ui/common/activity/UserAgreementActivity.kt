/*
 * Shows a user agreement page in a WebView. initViews shows a loading indicator, configures the
 * WebView, starts fetching the agreement HTML from agreementUrl with a blocking OkHttp call inside
 * an Rx Observable, and then sets the title. The fetched string is loaded into the WebView as
 * HTML. The indicator is hidden when the page finishes, when progress reaches 100, or when the
 * fetch fails. A JavaScript alert becomes a native dialog whose OK button closes the screen and
 * posts WebFinish, and onDestroy detaches and destroys the WebView.
 */
package com.valtetor.dm78.ui.common.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog

import com.valtetor.dm78.R
import com.valtetor.dm78.net.http.HttpCenter
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.system.rxevent.WebFinish
import com.valtetor.dm78.common.rx.lifecycle.RxLifecycleUtil
import com.valtetor.dm78.ui.base.activity.BaseTitleActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.WebViewRouterUtils
import com.valtetor.dm78.widgets.NestedScrollBridgeWebview

import java.io.IOException

import kotlinx.android.synthetic.main.activity_web.*

import okhttp3.Request
import okhttp3.Response

import rx.Observable
import rx.Observer

class UserAgreementActivity : BaseTitleActivity() {

    override fun getPageName(): String {
        return resources.getString(R.string.web_page_name)
    }

    override fun onCreateContentView(bundle: Bundle?): View {
        return layoutInflater.inflate(R.layout.activity_web, null)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        // Shown first so that something is on screen during the fetch; the WebView callbacks or
        // onError remove it.
        showLoading()
        // Setup runs before the fetch so the clients that hide the loading indicator are attached
        // before any HTML reaches the WebView.
        setupWebView()
        loadAgreementAsync()

        // The Activity title is checked with TextUtils.isEmpty, so both a null and an empty title
        // fall back to the fixed text below.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle?.text = title
        } else {
            mTvTitle?.text = "示例社区"
        }
    }

    private fun loadAgreementAsync() {
        // Only status 200 emits the body string; any other status becomes an IOException carrying
        // the code, for example 404 gives "HTTP 404". This source never calls onCompleted.
        Observable.create(Observable.OnSubscribe<String> { subscriber ->
            var response: Response? = null
            try {
                val okHttpClient = HttpCenter.getOkHttpClient()
                val request = Request.Builder().url(agreementUrl).build()
                response = okHttpClient.newCall(request).execute()
                if (response.code() == 200) {
                    subscriber?.onNext(response.body()?.string())
                } else {
                    subscriber?.onError(IOException("HTTP " + response.code()))
                }
            } catch (e: IOException) {
                e.printStackTrace()
                subscriber?.onError(e)
            } finally {
                // Runs after string() has read the body, and also on error paths, so the response
                // body is closed in every case where a response was received.
                response?.body()?.close()
            }
        })
                .map { html -> html }
                .compose(RxLifecycleUtil.bindLifecycle<String>(this))
                .subscribe(object : Observer<String> {
                    override fun onCompleted() {}

                    // No page will load after a failure, so the loading indicator is hidden here
                    // rather than by the WebView callbacks.
                    override fun onError(e: Throwable?) {
                        hideLoading()
                        ToastUtil.showShortToast(getString(R.string.load_error))
                    }

                    override fun onNext(value: String?) {
                        wb_view.loadDataWithBaseURL("", value, "text/html", "utf-8", null)
                    }
                })
    }

    //使用 销毁WebView
    override fun onDestroy() {
        super.onDestroy()
        // The WebView is removed from its parent con_root before destroy() is called on it.
        con_root.removeView(wb_view)
        wb_view.destroy()
    }

    //WebView相关配置
    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        wb_view.isClickable = true
        wb_view.settings.javaScriptEnabled = true// 可用JS
        wb_view.requestFocus()
        wb_view.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wb_view.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        wb_view.webChromeClient = object : WebChromeClient() {
            // The page's alert is shown as a native dialog. Calling result.cancel() and returning
            // true completes the JavaScript alert at once. The OK button finishes an activity
            // through AppActivityManager, finishes this activity, and sends WebFinish on RxBus.
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                TLog.d(getLogTag(), "onJsAlert : ")
                val builder = AlertDialog.Builder(this@UserAgreementActivity)
                builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok
                        ) { dialog, which ->
                            AppActivityManager.getAppManager().finishActivity();
                            this@UserAgreementActivity.finish()
                            RxBus.getInstance().sendEvent(WebFinish())

                        }
                val dialog = builder.create()
                dialog.show()
                result.cancel()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // This works together with onPageFinished, so hideLoading may run twice for one
                // page.
                if (newProgress == 100) {
                    hideLoading()
                }
            }

        }

        wb_view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideLoading()
            }

            // Both overloads (request-based and plain URL) defer to judgeNotInterceptUrl. When it
            // returns false, true is returned and the WebView does not load that URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return if (WebViewRouterUtils.judgeNotInterceptUrl(this@UserAgreementActivity, request.url.toString(), view))
                    super.shouldOverrideUrlLoading(view, request.url.toString())
                else
                    true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if (WebViewRouterUtils.judgeNotInterceptUrl(this@UserAgreementActivity, url, view))
                    super.shouldOverrideUrlLoading(view, url)
                else
                    true
            }
        }
    }

    
    /**
     * This address is read by loadAgreementAsync. It is set at construction, so it is ready before
     * initViews runs.
     */
    val agreementUrl = "http://agreement.example/protocol.html"

}
