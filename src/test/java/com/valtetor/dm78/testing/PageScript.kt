package com.valtetor.dm78.testing

import android.app.Activity
import android.webkit.ValueCallback
import android.webkit.WebView
import com.valtetor.dm78.R
import java.net.HttpURLConnection
import java.net.URL
import org.htmlunit.BrowserVersion
import org.htmlunit.FrameContentHandler
import org.htmlunit.HttpMethod
import org.htmlunit.Page
import org.htmlunit.StringWebResponse
import org.htmlunit.WebClient
import org.htmlunit.WebConnection
import org.htmlunit.WebRequest
import org.htmlunit.WebResponse
import org.htmlunit.WebResponseData
import org.htmlunit.WebWindow
import org.htmlunit.html.DomElement
import org.htmlunit.html.DomNode
import org.htmlunit.html.HtmlPage
import org.htmlunit.javascript.background.BackgroundJavaScriptFactory
import org.htmlunit.javascript.background.JavaScriptExecutor
import org.htmlunit.util.NameValuePair
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/**
 * The WebView's script engine on the host's side, which Robolectric lacks: HtmlUnit runs the page that the activity's
 * web view loaded (an asset, file:///android_asset/...), as the WebView does. The page fetches through the JVM's proxy
 * and trust settings (the stand-in server), reaching any origin as the app's web view settings let a file page
 * (allowUniversalAccessFromFileURLs); each dm-js:// frame that it opens goes to the web view's own WebViewClient; each
 * script that the app evaluates in the web view (its answers) runs in the page, and a reload reloads it. The page's
 * timers and requests run on the test's thread, in turn with the app's main looper.
 */
class PageScript(activity: Activity) {

    private val web: WebView = activity.findViewById(R.id.wb_view)
    private val view: ShadowScriptedWebView = Shadow.extract(web)
    private val client = WebClient(BrowserVersion.CHROME)
    private val opened = ArrayDeque<String>()
    private lateinit var page: HtmlPage
    private var loaded: String? = null
    private var reloads = 0
    private var answered = 0

    init {
        client.frameContentHandler = FrameContentHandler { frame ->
            val src = frame.getAttribute("src")
            !src.startsWith("dm-js:").also { if (it) opened += src }
        }
        client.webConnection = JvmConnection(web.settings.allowUniversalAccessFromFileURLs)
        load()
    }

    private fun load() {
        val url = view.lastLoadedUrl
        check(url.startsWith(ASSETS)) { "the web view loaded $url, not an asset" }
        loaded = url
        reloads = view.reloadInvocations
        answered = view.scripts.size
        val html = web.context.assets.open(url.removePrefix(ASSETS)).reader().readText()
        page = client.loadWebResponseInto(StringWebResponse(html, URL(url)), client.currentWindow) as HtmlPage
    }

    /** One turn: the page's due timers and requests, its dm-js frames to the app, the app's answers to the page. */
    private fun step() {
        val url = view.lastLoadedUrl
        if (url != loaded && !url.startsWith("javascript:") || view.reloadInvocations != reloads) load()
        for (window in client.webWindows.toList()) {
            val jobs = window.jobManager ?: continue
            while (true) jobs.runSingleJob(jobs.earliestJob?.takeIf { it.targetExecutionTime <= System.currentTimeMillis() } ?: break)
        }
        while (opened.isNotEmpty()) {
            val dm = opened.removeFirst()
            check(view.webViewClient.shouldOverrideUrlLoading(web, dm)) { "the page's client didn't take $dm" }
        }
        Host.idle(20)
        while (answered < view.scripts.size) page.executeJavaScript(view.scripts[answered++].removePrefix("javascript:"))
    }

    /** Lets the page and the app run for about this long. */
    fun run(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        do step() while (System.currentTimeMillis() < end)
    }

    /** The text that the page shows. */
    val text: String get() = page.asNormalizedText()

    /** The pictures that the page shows. */
    val pictures: List<String> get() = page.getElementsByTagName("img").map { it.getAttribute("src") }

    /** Waits until the page shows each text. */
    fun waitFor(vararg texts: String) = Host.waitUntil("${texts.toList()} on the page") { step(); texts.all { it in text } }

    /** A finger on the page's link with this text: the first, or the one in the row (a comment) that shows [row]. */
    fun tap(text: String, row: String? = null) {
        val link = page.getElementsByTagName("a").firstOrNull { a ->
            a.textContent.trim() == text && (row == null || row in generateSequence<DomNode>(a) { it.parentNode }
                .firstOrNull { it is DomElement && it.getAttribute("class") == "row" }?.textContent.orEmpty())
        } ?: throw AssertionError("no \"$text\" on the page: ${this.text}")
        link.click<Page>()
        run()
    }

    /** A finger on the page's picture at this place. */
    fun tapPicture(index: Int) {
        page.getElementsByTagName("img")[index].click<Page>()
        run()
    }

    /**
     * The WebView's network: the JVM's own, whose proxy and trust settings lead it to the stand-in (HtmlUnit's own
     * connection is built on Apache HttpClient, whose classes Android's old copy in android-all hides). A web view whose
     * settings let a file page reach any origin (universal) has no cross-origin checks: the preflight is answered
     * here, and each answer allows the page's origin.
     */
    private class JvmConnection(private val universal: Boolean) : WebConnection {
        override fun getResponse(request: WebRequest): WebResponse {
            val allow = if (!universal) emptyList() else listOf(NameValuePair("Access-Control-Allow-Origin", "*"),
                NameValuePair("Access-Control-Allow-Methods", "GET, POST"),
                NameValuePair("Access-Control-Allow-Headers", request.additionalHeaders["Access-Control-Request-Headers"] ?: ""))
            if (universal && request.httpMethod == HttpMethod.OPTIONS) {
                return WebResponse(WebResponseData(ByteArray(0), 200, "OK", allow), request, 0)
            }
            val start = System.currentTimeMillis()
            val http = request.url.openConnection() as HttpURLConnection
            http.requestMethod = request.httpMethod.name
            request.additionalHeaders.forEach { (name, value) -> http.setRequestProperty(name, value) }
            request.requestBody?.let { body -> http.doOutput = true; http.outputStream.use { it.write(body.toByteArray(request.charset)) } }
            val body = (if (http.responseCode < 400) http.inputStream else http.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
            val headers = http.headerFields.filterKeys { it != null }.flatMap { (name, values) -> values.map { NameValuePair(name, it) } }
            return WebResponse(WebResponseData(body, http.responseCode, http.responseMessage, headers + allow), request,
                System.currentTimeMillis() - start)
        }

        override fun close() = Unit
    }

    companion object {
        private const val ASSETS = "file:///android_asset/"

        init {
            // No thread of HtmlUnit's own runs the page's timers and requests: step() does, on the test's thread.
            BackgroundJavaScriptFactory.setFactory(object : BackgroundJavaScriptFactory() {
                override fun createJavaScriptExecutor(client: WebClient) = object : JavaScriptExecutor {
                    override fun addWindow(window: WebWindow) = Unit
                    override fun shutdown() = Unit
                    override fun run() = Unit
                }
            })
        }
    }
}

/** The web view's shadow, which also keeps each script that the app runs in the page, in order (robolectric.properties). */
@Implements(WebView::class)
class ShadowScriptedWebView : ShadowWebView() {

    val scripts = mutableListOf<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        scripts += script
    }

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        if (url.startsWith("javascript:")) scripts += url
    }
}
