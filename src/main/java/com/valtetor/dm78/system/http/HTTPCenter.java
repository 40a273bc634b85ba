package com.valtetor.dm78.system.http;

import com.valtetor.dm78.system.Constants;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network centre of the forum API: one HTTPService on Constants.SERVICE, whose requests all carry
 * the location and login parameters of AddParameterInterceptor, and one HTTPServicesWrapper
 * around it for the screens. Both are made on first use.
 */
public class HTTPCenter {

    private static HTTPService httpService;
    private static HTTPServicesWrapper wrapper;

    private HTTPCenter() {
    }

    public static synchronized HTTPService getHttpServiceInstance() {
        if (httpService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AddParameterInterceptor())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.SERVICE)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            httpService = retrofit.create(HTTPService.class);
        }
        return httpService;
    }

    public static synchronized HTTPServicesWrapper getWrapper() {
        if (wrapper == null) {
            wrapper = new HTTPServicesWrapper();
        }
        return wrapper;
    }
}
