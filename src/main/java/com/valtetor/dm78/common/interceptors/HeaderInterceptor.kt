/*
 * Adds a client descriptor and the account token as headers to each outgoing OkHttp request, then
 * passes it down the chain. Before that, intercept rebuilds GET URLs with extra query parameters
 * and form-encoded POST bodies with extra fields. Both come from one map that intercept creates
 * empty, so the rebuilt URL and fields match the originals. The helpers change and return the same
 * Request.Builder that intercept builds at the end.
 */
package com.valtetor.dm78.common.interceptors

import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.utils.SystemUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response

/**
 * Desc: header拦截器
 */
class HeaderInterceptor : Interceptor {
    companion object {
        /**
         * JSON with a UTF-8 charset; parse returns null for a string it cannot read, so the type
         * is nullable.
         */
        val MEDIA_TYPE: MediaType? = MediaType.parse("application/json; charset=utf-8")
    }
    /**
     * 请求头的构建
     */
    private fun buildHeaders(): HashMap<String, String?> {
        // Values are nullable because the token is null when AccountManager has no instance or
        // returns no token.
        val headers: HashMap<String, String?> = HashMap()
        headers["X-Client"] = SystemUtils.getDeviceTypeLocalVersionNameNoBeta(DmApplication.staticApplication)

        headers["X-Client-Token"] = AccountManager.instance?.getToken()
        return headers
    }

    /**
     * 将query参数添加到get请求
     */
    private fun addQueryParams(request: Request, newRequestBuilder: Request.Builder, headers: Set<MutableMap.MutableEntry<String, String>>): Request.Builder {
        val oldHttpUrl = request.url()
        val oldHttpUrlBuilder = oldHttpUrl.newBuilder()
        for ((key, value) in headers) {
            oldHttpUrlBuilder.addQueryParameter(key, value)
        }
        return newRequestBuilder.url(oldHttpUrlBuilder.build())
    }

    /**
     * add form params to post
     */
    private fun addFormParams(request: Request, newRequestBuilder: Request.Builder, headers: Set<MutableMap.MutableEntry<String, String>>): Request.Builder {
        // Only form-encoded bodies are rebuilt; a JSON, multipart or absent body leaves the
        // builder as it was.
        if (request.body() !is FormBody) {
            return newRequestBuilder
        }
        val method = request.method()
        val formBodyBuilder = FormBody.Builder()
        val oldFormBody = request.body() as FormBody?
        if (oldFormBody != null) {
            for (i in 0 until oldFormBody.size()) {
                formBodyBuilder.addEncoded(oldFormBody.name(i), oldFormBody.value(i))
            }
        }
        // Extra pairs go after the copied fields, and add never replaces, so a key already in the
        // form appears twice.
        for ((key, value) in headers) {
            formBodyBuilder.add(key, value)
        }
        newRequestBuilder.method(method, formBodyBuilder.build())
        return newRequestBuilder
    }

    /**
     * Interceptor overwrite
     *
     * @param chain intercepting chain.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val headerParams: HashMap<String, String> = HashMap<String, String>()
        val headers = headerParams.entries
        var newRequestBuilder = request.newBuilder()
        if (request.method().equals("GET", true)) {
            newRequestBuilder = addQueryParams(request, newRequestBuilder, headers)
        } else if (request.method().equals("POST", true)) {
            // The return value can be ignored because addFormParams sets the new body on this same
            // builder.
            addFormParams(request, newRequestBuilder, headers)
        }
        for (entry in buildHeaders().entries) {
            // addHeader appends, so a header of the same name already on the request stays as
            // well; a null value throws NullPointerException out of intercept.
            newRequestBuilder.addHeader(entry.key, entry.value!!)
        }
        return chain.proceed(newRequestBuilder.build())
    }
}
