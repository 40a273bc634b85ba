/*
 * Routes link navigation in a BridgeWebView. Each URL is offered first to the caller's lambda. If
 * the lambda does not claim the URL, WebViewRouterUtils.judgeNotInterceptUrl decides whether it
 * goes on to the bridge's own handling. Any URL it rejects is consumed by returning true. Both
 * shouldOverrideUrlLoading overloads follow this same order. The client also turns network image
 * loading back on once a page has finished.
 */
package com.valtetor.dm78.utils.webclient

import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.valtetor.dm78.utils.WebViewRouterUtils

class PostCtCommonBridgeWebViewClient(var webView: BridgeWebView,var shouldOverrideListener:(view: WebView, url:String) -> Boolean) : BridgeWebViewClient(webView) {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        val settings = view.settings
        // Clearing blockNetworkImage lets the page's network images load once the page has
        // finished loading.
        settings.blockNetworkImage = false
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // When the caller's lambda returns true, neither the router check nor the bridge sees this
        // URL.
        val interceptUrlLoading = shouldOverrideListener.invoke(view,request.url.toString())
        if (interceptUrlLoading) {
            return true
        }else {
            return if (WebViewRouterUtils.judgeNotInterceptUrl(view.context,request.url.toString(),view)) {
                // Only the URL string reaches the bridge's string overload, so the request's
                // method and headers play no part here.
                super.shouldOverrideUrlLoading(view, request.url.toString())
            } else {
                true
            }
        }
    }

     override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val interceptUrlLoading = shouldOverrideListener.invoke(view,url)
        if (interceptUrlLoading) {
            return true
        }else{
            return if (WebViewRouterUtils.judgeNotInterceptUrl(view.context,url,view)) {
                super.shouldOverrideUrlLoading(view, url)
            } else {
                true
            }
        }
    }
}
