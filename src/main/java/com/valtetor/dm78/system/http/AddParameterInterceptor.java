/*
 * Adds location and credential parameters to every outgoing OkHttp request. GET requests, and any
 * request without a URL-encoded form body, get latitude, longitude, accessToken and accessSecret
 * as encoded query parameters. POST requests whose body is a FormBody get a rebuilt body holding
 * the original fields plus those four values. Other form-bodied requests, such as PUT, pass
 * through unchanged.
 */
package com.valtetor.dm78.system.http;

import android.text.TextUtils;

import com.valtetor.dm78.system.LocationUtils;
import com.valtetor.dm78.utils.TLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddParameterInterceptor implements Interceptor {
    protected String TAG = getClass().getSimpleName();
    Request request;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Values are read at request time, so each request carries the current location and token;
        // the coordinates become strings through "" + value.
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("latitude",getLatitude());
        postMap.put("longitude",getLongitude());
        postMap.put("accessToken",getToken());
        postMap.put("accessSecret",getSecret());
        // entries is a live view of postMap, so the old form fields put in later also appear when
        // it is iterated below.
        Set<Map.Entry<String, String>> entries = postMap.entrySet();
        Request original = chain.request();
        Request request = original;
        boolean isForm = original.body() != null && original.body().contentType() != null
                && original.body().contentType().subtype().equalsIgnoreCase("x-www-form-urlencoded");
        // A POST with a JSON body also takes this path, because isForm is false.
        if (original.method().equalsIgnoreCase("GET") || !isForm) {
            HttpUrl.Builder builder = original.url().newBuilder();
            for (Map.Entry<String, String> entry : entries) {
                // Encoded variant, so the values are inserted as given without further
                // percent-encoding.
                builder = builder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
            }
            HttpUrl newHttpUrl = builder.build();
            request = original.newBuilder().url(newHttpUrl).build();
        }
        if(original.method().equalsIgnoreCase("POST") && isForm){
            Request.Builder requestBuilder = original.newBuilder();
            if (original.body() instanceof FormBody) {
                //获得之前的表单
                FormBody.Builder newFormBody = new FormBody.Builder();
                FormBody oldFormBody = (FormBody) original.body();
                for (int i = 0; i < oldFormBody.size(); i++) {
                    String encodeName = oldFormBody.encodedName(i);
                    String encodedValue = oldFormBody.encodedValue(i);
                    TLog.d(TAG,"oldFormBody name : " + encodeName);
                    TLog.d(TAG,"oldFormBody value : " + encodedValue);
                    // The avatar field is copied with its decoded value; the other fields keep the
                    // encoded form read from the old body.
                    if(TextUtils.equals(encodeName,"avatar")){
                        encodedValue = oldFormBody.value(i);
                    }
                    // Putting into postMap means an old field named latitude, longitude,
                    // accessToken or accessSecret replaces the value added above.
                    postMap.put(encodeName,encodedValue);
                }
                //加入自定义表单
                for (Map.Entry<String, String> entry : entries) {
                    newFormBody.add(entry.getKey(), entry.getValue());
                }
                requestBuilder.method(original.method(), newFormBody.build());
            }
            // If the body is form-typed but not a FormBody, this rebuilds the original request
            // unchanged.
            request = requestBuilder.build();
        }
        return chain.proceed(request);
    }

    public String getToken(){
        return HTTPCenter.getWrapper().getToken();
    }

    public String getSecret(){
        return HTTPCenter.getWrapper().getSecret();
    }

    public String getLatitude(){
        return "" + LocationUtils.get().getLatitude();
    }

    public String getLongitude(){
        return "" + LocationUtils.get().getLongitude();
    }

    public String getAddStr(){
        return LocationUtils.get().getAddrStr();
    }
}
