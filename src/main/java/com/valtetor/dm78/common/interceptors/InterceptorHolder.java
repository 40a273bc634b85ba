package com.valtetor.dm78.common.interceptors;

import com.valtetor.dm78.utils.TLog;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared state of the HTTP clients: the requests in flight, which MyRepeatHttpLogInterceptor
 * checks so an identical request is not sent twice at once, and the log the interceptors write
 * to. Added as a network interceptor it also logs each request that really goes out on the
 * network (one answered from the HTTP cache never gets there), with its status and time.
 */
public class InterceptorHolder implements Interceptor {

    private static final String TAG = "HttpLog";
    private static final InterceptorHolder INSTANCE = new InterceptorHolder();

    /** Shared by all holders, so every client sees the same requests in flight. */
    private static final Set<String> IN_FLIGHT = new HashSet<>();

    public static InterceptorHolder instance() {
        return INSTANCE;
    }

    /**
     * Marks the request with this key as in flight; false when it already is.
     */
    public boolean begin(String key) {
        synchronized (IN_FLIGHT) {
            return IN_FLIGHT.add(key);
        }
    }

    public void end(String key) {
        synchronized (IN_FLIGHT) {
            IN_FLIGHT.remove(key);
        }
    }

    public void log(String message) {
        TLog.d(TAG, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        log("network " + request.method() + " " + request.url() + " -> " + response.code() + " (" + tookMs + "ms)");
        return response;
    }
}
