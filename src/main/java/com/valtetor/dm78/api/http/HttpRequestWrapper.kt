package com.valtetor.dm78.api.http

import android.content.Context
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.system.http.HTTPCallBack
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import rx.Subscriber

/**
 * An HTTPCallBackWrapper around an HttpCallback: errors are handled as for any wrapper (a 401 on
 * an activity opens the login screen, other failures toast and reach onNetFailed), and
 * toSubscriber gives the subscriber that feeds the callback.
 */
class HttpRequestWrapper<T>(context: Context?, callback: HttpCallback<T>) :
    HTTPCallBackWrapper<T>(context, object : HTTPCallBack<T>() {
        override fun onNetSuccessed(t: T) {
            callback.onNetSuccessed(t)
        }

        override fun onNetFailed(response: ResultResponse) {
            callback.onNetFailed(response)
        }
    }) {

    @Suppress("UNCHECKED_CAST")
    fun toSubscriber(): Subscriber<T> = get() as Subscriber<T>
}
