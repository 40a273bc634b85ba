/*
 * Wraps an rx Observable request for a screen: createTransformer either binds the stream to a
 * BaseLoadingActivity's lifecycle or moves delivery to the Android main thread, and
 * createSubscriber forwards results and errors to a NetCallback. getErrorMessage turns throwables
 * into user-facing text by HTTP status, connection, timeout, repeated-request and other cases. The
 * activity is kept only when the Context passed in is a BaseLoadingActivity, and it is also the
 * Context for string lookups, so with any other Context several error paths give null.
 */
package com.valtetor.dm78.api

import android.content.Context
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.base.BaseBean
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.DIntent
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import retrofit2.adapter.rxjava.HttpException
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

class RequestHelper<T> : Any {

    private var activity: BaseLoadingActivity? = null
    val callback: NetCallback<T>?

    constructor(context: Context?, callback: NetCallback<T>?) {
        if (context is BaseLoadingActivity) {
            this.activity = context
        }
        this.callback = callback
    }

    /**
     * This method's own T shadows the class's T; the unchecked cast works because generics are
     * erased and the shared transformer never inspects items.
     */
    fun <T> createTransformer(): Observable.Transformer<T, T> {
        if (null == activity) {
            return MainThreadTransformer.instance as Observable.Transformer<T, T>
        }

        // With an activity the stream ends with its lifecycle, and no observeOn is added, so
        // threading is left to the caller.
        return object : Observable.Transformer<T, T> {
            override fun call(observable: Observable<T>): Observable<T> {
                return observable.compose(activity!!.bindToLifecycle<T>())
            }
        }
    }

    /**
     * onStart and onCompleted do nothing, so a stream that completes without emitting gives the
     * callback no signal.
     */
    fun createSubscriber(): Subscriber<T> {
        return object : Subscriber<T>() {
            override fun onStart() {

            }

            override fun onCompleted() {
            }

            /**
             * A null message falls back to server_error only when an activity exists; the empty
             * string from a 401 or 403 is passed on as is.
             */
            override fun onError(e: Throwable) {
                try {
                    if (null != callback) {
                        var errorMsg = getErrorMessage(activity, e)

                        if (null == errorMsg) {
                            errorMsg = if (null != activity) activity!!.getString(R.string.server_error) else null
                        }

                        callback.onNetFailed(errorMsg)
                    }
                } catch (ex: Exception) {
                    if (null != callback) {
                        callback.onNetFailed(ex.message)
                    }
                }

            }

            override fun onNext(t: T) {
                if (null != callback) {
                    callback.onNetSuccessed(t)
                }
            }
        }
    }

    /**
     * The compose lambda ignores its argument and applies observeOn to the outer observable, which
     * is the same stream.
     */
    internal class MainThreadTransformer<T, R> : Observable.Transformer<T, T> {
        override fun call(observable: Observable<T>): Observable<T> {
            return observable.compose<T> {
                observable
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }

        companion object {
            val instance = MainThreadTransformer<Any, Any>()
        }
    }

    companion object {

        /**
         * errorBody().string() consumes the body; a missing Gson or a parse failure leaves the
         * model null.
         */
        private fun parseHttpError(context: Context?, e: HttpException): String? {
            val statusCode = e.response()?.code()
            val responseJson = e.response()?.errorBody()
            val accountManager = AccountManager.getInstance()
            val gson = accountManager?.gson

            var errorModel: BaseBean<*>? = null

            if (null != gson) {
                try {
                    errorModel = gson.fromJson(responseJson?.string(), CommonDataBean::class.java)
                } catch (ex: Exception) {
                    errorModel = null
                }
            }

            // Statuses 413, 500, 502 and 504 need a Context for their text and give null without
            // one; any other status, e.g. 404, gives the parsed body's message.
            when (statusCode) {
                // Logs out, opens the login screen and returns an empty string, so onError reports
                // "" rather than a fallback text.
                401, 403 -> {
                    context?.let { AccountManager.onLogout(it) }
                    DIntent.showLoginActivity(context)
                    return ""
                }
                413 -> return if (context != null)
                    context.getString(R.string.file_too_large)
                else
                    null

                500 -> return if (context != null)
                    context.getString(R.string.server_error)
                else
                    null

                502, 504 -> return if (context != null)
                    context.getString(R.string.connection_timeout)
                else
                    null

                else -> return errorModel?.message
            }
        }

        /**
         * Branches are tried in order; a throwable whose toString contains
         * MY_CUSTOM_REPEAT_REQ_PROTOCOL, e.g. an IOException with that message, maps to
         * repeat_request.
         */
        fun getErrorMessage(context: Context?, thr: Throwable): String? {
            var errMsg: String? = null

            if (thr is HttpException) {
                errMsg = parseHttpError(context, thr)
            } else if (thr is ConnectException || thr is UnknownHostException) {
                // Without a Context, this branch and the next two leave the result null, unlike
                // the last branch.
                if (context != null) {
                    val resources = context.resources

                    if (null != resources) {
                        errMsg = resources.getString(R.string.request_error)
                    }
                }
            } else if (thr is SocketTimeoutException || thr is TimeoutException) {
                if (context != null) {
                    val resources = context.resources

                    if (null != resources) {
                        errMsg = resources.getString(R.string.request_time_out)
                    }
                }
            } else if (thr.toString().contains("MY_CUSTOM_REPEAT_REQ_PROTOCOL")) {
                if (context != null) {
                    val resources = context.resources

                    if (null != resources) {
                        errMsg = resources.getString(R.string.repeat_request)
                    }
                }
            } else {
                errMsg = thr.message
            }

            return errMsg
        }
    }
}
