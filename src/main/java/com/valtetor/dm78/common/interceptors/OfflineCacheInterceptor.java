/*
 * Lets requests reach the network normally while NetUtil reports a connection; otherwise it forces
 * OkHttp to answer from its cache and marks that response as usable while up to an hour stale.
 */
package com.valtetor.dm78.common.interceptors;

import android.util.Log;

import com.valtetor.dm78.utils.NetUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OfflineCacheInterceptor implements Interceptor {
    private String tag = OfflineCacheInterceptor.class.getName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //判断是否有网络连接
        boolean netConnect = NetUtil.getNetState() != NetUtil.NetState.NET_NO;
        if (!netConnect) {
            // Offline, the request is rebuilt with CacheControl.FORCE_CACHE before it proceeds.
            Request offRequest = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            Log.e(tag, "无网络设置_common");
            // 60 * 60 gives max-stale=3600 seconds, so the rewritten header accepts cached entries
            // up to one hour old past freshness.
            return chain.proceed(offRequest).newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60).removeHeader("Pragma").build();
        }
        return chain.proceed(request);
    }
}
