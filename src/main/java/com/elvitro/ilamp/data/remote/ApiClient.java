/*
 * Builds one shared OkHttp client, one Gson instance and one Retrofit instance, and hands out
 * Retrofit service proxies for the API interfaces. getInstance creates the single ApiClient on its
 * first call. The constructor adds interceptors and an HTTP cache to the client, then gives that
 * client and the Gson date format to Retrofit. Both createService overloads reuse the same client,
 * so every service shares its interceptors, cache and connection pool.
 */
package com.elvitro.ilamp.data.remote;

import com.elvitro.ilamp.common.app.AppUtils;
import com.elvitro.ilamp.common.app.CacheConfig;
import com.elvitro.ilamp.data.AppEnvironment;
import com.elvitro.ilamp.data.remote.interceptor.LoggingInterceptor;
import com.elvitro.ilamp.data.remote.interceptor.TokenInterceptor;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class ApiClient {

    // Candidate servers; the entry at index 1 is used as the base URL.
    public static final String[] serverUrls = {
            "http://192.168.0.142:8080/",
            "https://server.example/",
            "http://203.0.113.10:8080"
    };

    /**
     * Read once when the class loads: the ilamp.api.url system property wins, else serverUrls[1]
     * is used, so setting the property after class loading has no effect.
     */
    public static final String baseUrl = System.getProperty("ilamp.api.url", serverUrls[1]);

    private final Gson gson;
    private final OkHttpClient httpClient;
    private final Retrofit retrofit;

    private static ApiClient instance = null;

    /**
     * Lazy single instance: the first call runs the constructor and later calls return the same
     * object.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Reads AppEnvironment's cache directory and app context, so both must be ready before the
     * first getInstance call.
     */
    private ApiClient() {
        // OkHttp

        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor());

        // Application interceptors run in the order they were added, so the logger sees each
        // request after TokenInterceptor has handled it.
        if (AppUtils.isDebug() || AppUtils.isBeta()) {
            builder.addInterceptor(new LoggingInterceptor());
        }
        // Builds that are not system apps get a disk cache of 10 * 1024 * 1024 = 10,485,760 bytes;
        // system builds get neither the cache nor Stetho.
        if (!AppUtils.isSystemApp()) {
            builder.cache(new Cache(AppEnvironment.getCacheDir(), 10 * 1024 * 1024));
            if (AppUtils.isDebug()) {
                // As a network interceptor, Stetho sees the request actually sent on the wire and
                // is skipped for responses served from the cache.
                builder.addNetworkInterceptor(new StethoInterceptor());
            }
        }
        httpClient = builder.build();

        // Gson

        gson = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();

        // Retrofit

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(com.elvitro.ilamp.data.remote.converter.GsonConverterFactory.create(gson));
        // The RxJava 1 adapter lets service methods return rx.Observable; with create(), each call
        // runs on the subscribing thread when the Observable is subscribed.
        if (AppUtils.isDebug()) {
            retrofitBuilder.addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
        } else {
            retrofitBuilder.addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create());
        }
        retrofit = retrofitBuilder.build();

        CacheConfig.setDebug(false);
        // Initialised with the app context on every construction, and getInstance limits
        // construction to once.
        CacheConfig.init(AppEnvironment.getAppContext());
    }

    /**
     * Service paths are relative, so a path such as gold/index resolves to baseUrl followed by
     * gold/index.
     */
    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Same client, converter and call adapter, for a service on another host (e.g. FirApi).
     */
    public <T> T createService(Class<T> service, String url) {
        // Builds a fresh Retrofit on each call over the shared client, converter and adapter;
        // Retrofit requires the path of the base URL to end in a slash.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(com.elvitro.ilamp.data.remote.converter.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
