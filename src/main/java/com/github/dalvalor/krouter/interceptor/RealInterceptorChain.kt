/*
 * Walks a request through the interceptor list with one chain object per position, and passes each
 * response back out through the interceptors that called proceed.
 */
package com.github.dalvalor.krouter.interceptor

import com.github.dalvalor.krouter.Request
import com.github.dalvalor.krouter.Response

internal class RealInterceptorChain(
    private val interceptors: ArrayList<Interceptor>,
    private val index: Int,
    private val request: Request,
    private var response: Response
) : Interceptor.InterceptorChain {

    // 交给当前位置的拦截器处理，拦截器已用完时返回当前响应
    override fun proceed(request: Request): Response {
        // The next chain is built before the bounds check. With two interceptors, index 0 calls
        // one with index 1, which calls a chain at index 2 that returns the seed response.
        val next = RealInterceptorChain(interceptors, index + 1, request, this.response)
        if (index >= interceptors.size) return this.response
        val interceptor = interceptors[index]
        this.response = interceptor.intercept(next)
        return this.response
    }

}
