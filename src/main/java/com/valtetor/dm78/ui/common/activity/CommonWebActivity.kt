/*
 * Shows a web page whose address and title come from the "common_web_url" and "common_web_title"
 * intent extras. initViews shows the loading indicator, configures the WebView through
 * initWebView, then loads the address. The chrome and view clients hide the indicator when
 * progress reaches 100 or the page finishes. Page alerts become a native dialog whose OK closes
 * the screen. Each navigation is checked by WebViewRouterUtils.judgeNotInterceptUrl before the
 * WebView may follow it.
 */
package com.valtetor.dm78.ui.common.activity

import android.content.DialogInterface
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
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.WebViewRouterUtils
import kotlinx.android.synthetic.main.activity_web.*

class CommonWebActivity : BaseLoadingActivity() {

    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.activity_web, null)
    }

    // Removes the WebView from con_root before destroy() so it is out of the view hierarchy when
    // released.
    override fun onDestroy() {
        super.onDestroy()
        con_root.removeView(wb_view)
        wb_view.destroy()
    }

    override fun getPageName(): String {
        return resources.getString(R.string.web_page_name)
    }

    override fun initViews() {
        showLoading()
        val commonWebUrl = intent.getStringExtra("common_web_url")
        var commonWebtitle = intent.getStringExtra("common_web_title")
        iv_back.setOnClickListener(CommonWebCloseListener)
        initWebView()
        // Without the URL extra no page is loaded, though the title is still set.
        if (commonWebUrl != null) {
            wb_view.loadUrl(commonWebUrl)
        }
        // An empty or missing title extra falls back to the fixed label.
        tv_title.text = if (TextUtils.isEmpty(commonWebtitle)) "示例论坛" else commonWebtitle
    }

    fun initWebView() {
        wb_view.isClickable = true
        val settings = wb_view.settings
        settings.javaScriptEnabled = true
        wb_view.requestFocus()
        wb_view.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // The mixed-content setting only exists from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wb_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wb_view.setWebChromeClient(object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                TLog.d(tag, "onJsAlert : ")
                val builder: AlertDialog.Builder =
                    AlertDialog.Builder(this@CommonWebActivity)
                builder.setMessage(message)
                builder.setPositiveButton(
                    android.R.string.ok,
                    DialogInterface.OnClickListener { dialog, which ->
                        AppActivityManager.getAppManager().finishActivity()
                        // OK calls the activity manager's finishActivity() and also finishes this
                        // activity.
                        finish()
                    })
                builder.create().show()
                // Cancelling the JsResult lets the page's alert() return. Returning true tells the
                // WebView the alert was handled here, so it shows no dialog of its own.
                result.cancel()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // This and onPageFinished can both run; each just calls hideLoading, whichever
                // comes first.
                if (newProgress == 100) {
                    hideLoading()
                }
            }
        })
        wb_view.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(webView: WebView, s: String) {
                super.onPageFinished(webView, s)
                hideLoading()
            }

            // The WebResourceRequest overload serves API 24 and up, the String one older versions;
            // both pass the URL to judgeNotInterceptUrl. If it returns true, the default handling
            // lets the WebView load the URL. Otherwise true is returned and the WebView does not
            // load it.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                return if (WebViewRouterUtils.judgeNotInterceptUrl(
                        this@CommonWebActivity,
                        request.url.toString(),
                        view!!
                    )
                ) super.shouldOverrideUrlLoading(view, request.url.toString()) else true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean =
                if (WebViewRouterUtils.judgeNotInterceptUrl(this@CommonWebActivity, url, view!!)) super.shouldOverrideUrlLoading(
                    view,
                    url
                ) else true
        })
    }

    object CommonWebCloseListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }

}
