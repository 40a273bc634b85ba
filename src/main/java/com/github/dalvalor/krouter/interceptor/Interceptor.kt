package com.github.dalvalor.krouter.interceptor

import com.github.dalvalor.krouter.Request
import com.github.dalvalor.krouter.Response

/**
 * 跳转拦截器：放行时交给链上的下一环，也可以自己给出结果。
 */
fun interface Interceptor {

    fun intercept(chain: InterceptorChain): Response

    /**
     * The rest of the chain: proceed runs the next interceptor, and past the last one gives back the
     * chain's response.
     */
    fun interface InterceptorChain {
        fun proceed(request: Request): Response
    }
}
