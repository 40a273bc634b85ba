package com.valtetor.dm78.common.interceptors;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Application interceptor that refuses a request while an identical one (same method, URL and
 * body) is still running: the second call fails with an IOException whose message is
 * {@link #REPEAT_REQ_PROTOCOL}, which RequestHelper turns into the "repeated request" message.
 * Every request it lets through is logged to the holder at the chosen {@link Level}.
 */
public class MyRepeatHttpLogInterceptor implements Interceptor {

    public static final String REPEAT_REQ_PROTOCOL = "MY_CUSTOM_REPEAT_REQ_PROTOCOL";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        /** No logs. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Request and response lines and their headers. */
        HEADERS,
        /** Request and response lines, headers and bodies (multipart bodies are not shown). */
        BODY
    }

    private final InterceptorHolder holder;
    private volatile Level level = Level.NONE;

    public MyRepeatHttpLogInterceptor(InterceptorHolder holder) {
        this.holder = holder;
    }

    public MyRepeatHttpLogInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String key = requestKey(request);
        if (!holder.begin(key)) {
            holder.log("--> repeated " + request.method() + " " + request.url() + " refused");
            throw new IOException(REPEAT_REQ_PROTOCOL);
        }
        try {
            Level logLevel = level;
            logRequest(request, logLevel);
            long start = System.nanoTime();
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                if (logLevel != Level.NONE) {
                    holder.log("<-- HTTP FAILED: " + e);
                }
                throw e;
            }
            logResponse(response, (System.nanoTime() - start) / 1000000L, logLevel);
            return response;
        } finally {
            holder.end(key);
        }
    }

    /**
     * Method, URL and body; a multipart body stands in by its type and length only, so files are
     * not read here.
     */
    private static String requestKey(Request request) throws IOException {
        StringBuilder key = new StringBuilder(request.method()).append(' ').append(request.url());
        RequestBody body = request.body();
        if (body instanceof MultipartBody) {
            key.append(' ').append(body.contentType()).append(' ').append(body.contentLength());
        } else if (body != null) {
            key.append(' ').append(bodyText(body));
        }
        return key.toString();
    }

    private static String bodyText(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readString(UTF8);
    }

    private void logRequest(Request request, Level logLevel) throws IOException {
        if (logLevel == Level.NONE) {
            return;
        }
        RequestBody body = request.body();
        holder.log("--> " + request.method() + " " + request.url()
                + (body != null ? " (" + body.contentLength() + "-byte body)" : ""));
        if (logLevel == Level.BASIC) {
            return;
        }
        logHeaders(request.headers());
        if (logLevel == Level.BODY && body != null && !(body instanceof MultipartBody)) {
            holder.log(bodyText(body));
        }
        holder.log("--> END " + request.method());
    }

    private void logResponse(Response response, long tookMs, Level logLevel) throws IOException {
        if (logLevel == Level.NONE) {
            return;
        }
        holder.log("<-- " + response.code() + " " + response.message() + " "
                + response.request().url() + " (" + tookMs + "ms)");
        if (logLevel == Level.BASIC) {
            return;
        }
        logHeaders(response.headers());
        ResponseBody body = response.body();
        if (logLevel == Level.BODY && body != null) {
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            holder.log(source.getBuffer().clone().readString(UTF8));
        }
        holder.log("<-- END HTTP");
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            holder.log(headers.name(i) + ": " + headers.value(i));
        }
    }
}
