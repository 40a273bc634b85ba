package com.valtetor.dm78.net.http

import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.system.http.HTTPCallBack

/**
 * An HTTPCallBack whose success and failure do nothing unless overridden, for requests sent only
 * for their effect.
 */
open class HttpCallback<T> : HTTPCallBack<T>() {

    override fun onNetSuccessed(t: T) {
    }

    override fun onNetFailed(response: ResultResponse) {
    }
}
