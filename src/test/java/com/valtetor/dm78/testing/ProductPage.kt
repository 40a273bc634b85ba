package com.valtetor.dm78.testing

import android.net.Uri
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valtetor.dm78.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf

/**
 * The part of the bundled page (assets/index.html) that a product or post page runs, which Robolectric can't run:
 * it sends the page's dm-js commands to the page's own WebViewClient, reads the app's answers
 * (javascript:DMSDK.handleRequest({error, data, url})), and fetches what the page fetches, from the host and with
 * the token that the app answered.
 */
class ProductPage(private val web: BridgeWebView) {

    constructor(activity: android.app.Activity) : this(activity.findViewById<BridgeWebView>(R.id.wb_view))

    private var seq = 0

    /** The page the app loaded into the web view. */
    val loaded: String? get() = shadowOf(web as WebView).lastLoadedUrl

    /** The last answer the app gave the page: {error, data, url}; null if none yet. */
    val lastAnswer: JsonObject?
        get() = shadowOf(web as WebView).lastEvaluatedJavascript
            ?.let { Regex("^javascript:DMSDK\\.handleRequest\\((.*)\\);$", RegexOption.DOT_MATCHES_ALL).find(it) }
            ?.let { JsonParser().parse(it.groupValues[1]).asJsonObject }

    /** Sends dm-js://command?seq=N&params as the page does; the URL sent. */
    fun send(command: String, vararg params: Pair<String, Any>): String {
        val url = Uri.parse("dm-js://$command").buildUpon().appendQueryParameter("seq", (++seq).toString())
            .also { b -> params.forEach { (k, v) -> b.appendQueryParameter(k, v.toString()) } }.build().toString()
        val claimed = shadowOf(web as WebView).webViewClient.shouldOverrideUrlLoading(web, url)
        check(claimed) { "the page's client didn't take $url" }
        Host.idle()
        return url
    }

    /** Sends a command and waits for the app's answer to it; its data (null when the app doesn't answer). */
    fun ask(command: String, vararg params: Pair<String, Any>, timeoutMs: Long = 3_000): JsonElement? {
        val url = send(command, *params)
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            lastAnswer?.takeIf { it.get("url")?.asString == url }?.let { return it.get("data") }
            Host.idle(50)
        }
        return null
    }

    /** What the page shows: it asks for the server, the page and the login, then GETs the entry from that server. */
    fun load(): JsonObject? {
        val host = ask("getDeviceInfo")!!.asJsonObject.get("host").asString
        val info = ask("getPageInfo")!!.asJsonObject
        val token = ask("getToken", timeoutMs = 500)?.asJsonObject?.get("token")?.asString
        val path = (if (info.get("type")?.asString == "post") "thread/detail?tid=" else "ct/detail?id=") + info.get("id").asString
        val request = Request.Builder().url(host.trimEnd('/') + "/" + path)
            .also { if (token != null) it.header("X-Auth-Token", token) }.build()
        val body = OkHttpClient().newCall(request).execute().use { it.body()!!.string() }
        return JsonParser().parse(body).asJsonObject.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
    }
}
