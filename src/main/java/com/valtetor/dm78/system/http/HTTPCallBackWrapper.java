/*
 * Adapts an HTTPCallBack into an RxJava Subscriber and a lifecycle transformer for Retrofit
 * observables. get builds the subscriber that routes onStart, onNext and onError to the callback.
 * Errors are sorted by HTTP status or exception type, and toasts are shown through the activity
 * when one is known. bindToLife binds the stream to a BaseActivity's lifecycle, or with no
 * activity only moves delivery to the Android main thread. The flags decide whether a 401 opens
 * the login screen and whether connection toasts appear; they only take effect when the wrapper
 * was built with a BaseActivity.
 */
package com.valtetor.dm78.system.http;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseActivity;
import com.valtetor.dm78.login.ui.LoginActivity;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.utils.TLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HTTPCallBackWrapper<T> {
    protected HTTPCallBack<T> HTTPCallBack;
    protected String TAG = getClass().getSimpleName();
    protected BaseActivity context;
    /**
     * When true together with wrapperPermissionControl, a 401 also starts the login screen before
     * the callback's own hook runs.
     */
    private boolean isPermissionOperation = true;
    private boolean isDestoryCurrentActivity = true;
    /**
     * False whenever there is no BaseActivity; it gates both the login redirect and the connection
     * toasts, which need the activity.
     */
    private boolean wrapperPermissionControl = true;
    /**
     * Read only by errorPrint and has no setter, so connection and timeout toasts stay enabled
     * whenever an activity is present.
     */
    private boolean isReminderTimeOut = true;

    public HTTPCallBackWrapper(Context context, HTTPCallBack<T> HTTPCallBack) {
        this.HTTPCallBack = HTTPCallBack;
        TLog.i(TAG, "context : " + (context instanceof BaseActivity) + context);
        // Any other Context, such as an application context, is not kept, which leaves context
        // null.
        if (context instanceof BaseActivity) {
            TLog.i(TAG, "context instanceof Activity");
            this.context = (BaseActivity) context;
        } else {
            wrapperPermissionControl = false;
        }
    }

    public HTTPCallBackWrapper(HTTPCallBack<T> HTTPCallBack) {
        this.HTTPCallBack = HTTPCallBack;
        wrapperPermissionControl = false;
    }

    public <T> Observable.Transformer<T, T> bindToLife() {
        // Without an activity there is nothing to bind to, so results are only observed on the
        // main thread. With one, the activity's bindToLifecycle transformer is applied and no
        // observeOn is added here.
        return context == null ? tObservable -> tObservable.compose(new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.observeOn(AndroidSchedulers.mainThread());
            }
        }) : tObservable -> tObservable.compose(context.bindToLifecycle());
    }

    /**
     * Each call makes a new raw Subscriber; a null HTTPCallBack turns every event into a no-op.
     */
    public Subscriber get() {
        Subscriber subscriber = new Subscriber<T>() {
            @Override
            public void onStart() {
                if (HTTPCallBack != null)
                    HTTPCallBack.onNetStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Everything below runs inside this try, so an exception from a callback or the
                // toast code is swallowed and onError never rethrows.
                try {
                    // A null callback stops here silently; a null throwable is still reported
                    // through onNetError.
                    if (HTTPCallBack == null || e == null) {
                        if (HTTPCallBack != null)
                            HTTPCallBack.onNetError(e);
                        return;
                    }
                    if (e instanceof HttpException) {
                        try {
                            int errorCode = ((HttpException) e).response().code();
                            TLog.e(TAG, "e : " + ((HttpException) e).response());
                            TLog.e(TAG, "e : " + ((HttpException) e).response().errorBody());
                            TLog.e(TAG, "e : " + errorCode);
                            // Example: a 401 with a JSON error body is parsed into ResultResponse
                            // and reaches onPermissionEx. A 404 or 500 shows the generic network
                            // toast and calls onNetFailed with an empty ResultResponse.
                            switch (errorCode) {
                                case 401:
                                    String errorJson = ((HttpException) e).response().errorBody().string();
                                    TLog.e(TAG, "errorJson : " + errorJson);
                                    ResultResponse result = new Gson().fromJson(errorJson, ResultResponse.class);
                                    if (isPermissionOperation && wrapperPermissionControl) {
                                        onPermissionEx(result);
                                    }
                                    // Runs regardless of the flags, so the callback sees every 401
                                    // even when no login screen is opened.
                                    HTTPCallBack.onPermissionEx(result);
                                    break;
                                case 500:
                                    TLog.e(TAG, "errorCode 500 ~~~~~ ");
                                    netError();
                                    HTTPCallBack.onNetFailed(new ResultResponse());
                                    break;
                                default:
                                    TLog.e(TAG, "errorCode : " + errorCode);
                                    netError();
                                    HTTPCallBack.onNetFailed(new ResultResponse());
                                    break;
                            }

                        } catch (IOException | RuntimeException e1) {
                            // If reading or parsing the 401 body fails, onNetFailed is invoked.
                            e1.printStackTrace();
                            HTTPCallBack.onNetFailed(new ResultResponse());
                        }
                    } else {
                        TLog.e(TAG, "onNetError e : " + e + " activity : " + context);
                        // The callback is told first; the toasts below are extra feedback, shown
                        // only for connection and timeout failures.
                        HTTPCallBack.onNetError(e);
                        TLog.e(TAG, "getMessage : " + e.getMessage() + " activity : " + context);
                        TLog.e(TAG, "getCause : " + e.getCause() + " activity : " + context);
                        TLog.e(TAG, "getClass : " + e.getClass() + " activity : " + context);
                        TLog.e(TAG, "e instanceof SocketTimeoutException : " + (e instanceof SocketTimeoutException));
                        // A refused connection and an unresolved host share the request_error
                        // message.
                        if (e instanceof ConnectException || e instanceof UnknownHostException) {
                            TLog.e(TAG, "ConnectException : ");
                            String connectErr = context.getResources().getString(R.string.request_error);
                            errorPrint(connectErr);
                        } else if(e instanceof SocketTimeoutException || e instanceof TimeoutException){
                            TLog.e(TAG, "SocketTimeoutException : ");
                            String connectErr = context.getResources().getString(R.string.request_time_out);
                            errorPrint(connectErr);
                        } else if(e instanceof JsonSyntaxException || e instanceof IllegalArgumentException){
                        }
                    }
                } catch (Exception e1) {

                }
            }

            @Override
            public void onNext(T o) {
                TLog.e(TAG, "onNext : ");
                if (HTTPCallBack != null)
                    HTTPCallBack.onNetSuccessed(o);
            }
        };
        return subscriber;
    }

    private void errorPrint(String connectErr) {
        // Shows nothing while the activity is finishing; otherwise it formats connect_try_again
        // with connectErr.
        if (wrapperPermissionControl && isReminderTimeOut && context != null && !context.isFinishing()) {
            ToastUtils.showShortToast(context.getString(R.string.connect_try_again,connectErr));
        }
    }

    /**
     * Opens the login screen after a permission error.
     *
     * @param result
     */
    protected void onPermissionEx(ResultResponse result) {
        // Reached only when wrapperPermissionControl is true, so context holds a BaseActivity
        // here; subclasses may override this method to handle a 401 differently.
        Intent intent = new Intent(context, LoginActivity.class);
        // The extra marks this launch of the login screen as caused by a 401 response.
        intent.putExtra(Constants.PERMISSION_ERROR, true);
        context.startActivity(intent);
    }

    public boolean isDestoryCurrentActivity() {
        return isDestoryCurrentActivity;
    }

    public void setIsDestoryCurrentActivity(boolean isDestoryCurrentActivity) {
        this.isDestoryCurrentActivity = isDestoryCurrentActivity;
    }

    public boolean isPermissionOperation() {
        return isPermissionOperation;
    }

    public void setIsPermissionOperation(boolean isPermissionOperation) {
        this.isPermissionOperation = isPermissionOperation;
    }

    void netError() {
        // Unlike errorPrint, this ignores wrapperPermissionControl and isReminderTimeOut and only
        // needs a non-null context.
        if (context != null)
            ToastUtils.showShortToast(context.getResources().getString(R.string.empty_net_error));
    }
}
