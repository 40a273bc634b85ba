/*
 * Logs each OkHttp request, plus the response URL, elapsed time and headers. It then reads the
 * whole response body into memory, logs it as UTF-8 text and returns a rebuilt response whose new
 * body holds the same bytes, so later readers can still consume it.
 */
package com.valtetor.dm78.common.interceptors;

import android.os.Build;

import com.valtetor.dm78.utils.TLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BodyLogInterceptor implements Interceptor {

    private String tag;
    private final Charset UTF8 = Charset.forName("UTF-8");

    public BodyLogInterceptor() {
        this.tag = (BodyLogInterceptor.class).getSimpleName();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        TLog.v(tag, "request:" + req.toString());
        long t1 = System.nanoTime();
        Response res = chain.proceed(chain.request());
        long t2 = System.nanoTime();
        // Nanoseconds divided by 1e6 give milliseconds, so 12,345,678 ns prints as 12.3ms.
        TLog.v(tag, String.format(Locale.getDefault(),
                "Received response for %s in %.1fms%n%s", res.request().url(),
                (t2 - t1) / 1e6d, res.headers()));

        ResponseBody responseBody = res.body();
        String str = null;
        TLog.v(tag, "body:" + responseBody.toString());

        responseBody.contentType();
        byte[] data = responseBody.bytes();

        // Below API 19 str stays null and the log line reads "response body: null".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            str = new String(data, StandardCharsets.UTF_8);
        }
        TLog.i(tag, "response body: " + str);

        // the body has been consumed, so hand on a fresh one with the same bytes
        ResponseBody body = ResponseBody.create(responseBody.contentType(), data);

        return res.newBuilder().body(body).build();
    }
}
