/*
 * Shows the privacy policy page in a WebView, using the fixed address in
 * Constants.privacyPolicyUrl and a title from resources. initViews shows the loading indicator,
 * sets up the WebView, loads the page and wires the back button. The chrome client hides the
 * indicator at 100% progress and turns page alerts into a native dialog that closes the screen.
 * The view client also hides the indicator when the page finishes and gates every navigation
 * through WebViewRouterUtils.
 */
package com.valtetor.dm78.ui.common.activity

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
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
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.WebViewRouterUtils
import kotlinx.android.synthetic.main.activity_web.*

class PrivacyPolicyActivity : BaseLoadingActivity() {
    override fun onCreateContentView(savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.activity_web, null)
    }

    // The WebView is detached from con_root first so destroy() acts on a view that is no longer
    // attached.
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
        initWebView()
        // No intent extras are read; the address is always the same constant.
        wb_view.loadUrl(Constants.privacyPolicyUrl)
        tv_title.text = getString(R.string.privacy_policy_title)
        iv_back.setOnClickListener(PrivacyPolicyCloseListener)
    }

    fun initWebView() {
        wb_view.isClickable = true
        val settings = wb_view.settings
        settings.javaScriptEnabled = true
        wb_view.requestFocus()
        wb_view.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // From API 21 the WebView loads content from any origin, including HTTP resources inside
        // an HTTPS page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wb_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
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
                    AlertDialog.Builder(this@PrivacyPolicyActivity)
                builder.setMessage(message)
                builder.setPositiveButton(
                    android.R.string.ok,
                    DialogInterface.OnClickListener { _, _ ->
                        AppActivityManager.getAppManager().finishActivity()
                        // Pressing OK calls the activity manager's finishActivity() and then
                        // finishes this activity.
                        finish()
                    })
                builder.create().show()
                // Cancel lets the page's alert() return; true means the WebView shows no alert of
                // its own.
                result.cancel()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Either this or onPageFinished may hide the indicator first; both only call
                // hideLoading.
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

            // Both overloads ask judgeNotInterceptUrl about the URL. A true answer keeps the
            // default load in the WebView, and a false one returns true so the WebView does not
            // navigate there.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                return if (WebViewRouterUtils.judgeNotInterceptUrl(
                        this@PrivacyPolicyActivity,
                        request.url.toString(),
                        view!!
                    )
                ) super.shouldOverrideUrlLoading(view, request.url.toString()) else true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean =
                if (WebViewRouterUtils.judgeNotInterceptUrl(this@PrivacyPolicyActivity, url, view!!)) super.shouldOverrideUrlLoading(
                    view,
                    url
                ) else true
        })
    }

    // Back button handler with no reference to this activity.
    object PrivacyPolicyCloseListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
