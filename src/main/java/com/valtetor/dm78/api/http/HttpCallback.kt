package com.valtetor.dm78.api.http

import com.valtetor.dm78.model.ResultResponse

/**
 * Result of a request made through an HttpRequestWrapper: the reply, or the failure as the forum
 * API's ResultResponse (empty when the server sent none).
 */
interface HttpCallback<T> {

    fun onNetSuccessed(model: T)

    fun onNetFailed(errorResponse: ResultResponse)
}
