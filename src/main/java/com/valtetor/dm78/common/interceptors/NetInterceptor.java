/*
 * Logs every request and, when NetUtil reports a connection, rewrites the response headers so
 * OkHttp's cache may reuse it for 90 seconds; offline, the response passes through unchanged.
 */
package com.valtetor.dm78.common.interceptors;

import com.valtetor.dm78.utils.NetUtil;
import com.valtetor.dm78.utils.TLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        TLog.e("NetInterceptor", "request=" + request);

        //获取当前网络连接状态

        boolean netConnect = NetUtil.getNetState() != NetUtil.NetState.NET_NO;
        // The state is read before the call, so a connection lost during it still gets the
        // 90-second header.
        Response response = chain.proceed(request);

        //判断网络
        return netConnect ? response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=" + 90).build() : response;

    }
}
