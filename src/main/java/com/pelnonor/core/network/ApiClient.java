/*
 * Lazily creates one shared OkHttpClient and builds Retrofit service proxies on it. Every service
 * made through getInstance shares the same disk cache, timeouts and interceptor chain. Requests
 * pass through HeaderInterceptor, SessionCookieInterceptor and CookieInterceptor in that order as
 * application interceptors. CacheInterceptor then runs at the network level.
 */
package com.pelnonor.core.network;

import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.converter.GsonConverterFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();

    /**
     * The interceptors compare thrown messages with this text to decide when to log a
     * missing-permission failure.
     */
    public static final String PERMISSION_EXCEPTION = "Permission denied (missing INTERNET permission?)";
    /**
     * Marked volatile so the double-checked lock in getInstance cannot publish a partly built
     * client.
     */
    private static volatile ApiClient instance;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private static List<String> hostNames;

    private ApiClient() {
        initHostNames();
        // initHostNames runs first, so hostNames is filled before the client that reads it exists.
        okHttpClient = config().build();
    }

    /**
     * 验证 hostname
     */
    public void initHostNames() {
        hostNames = new ArrayList<String>();
        hostNames.add("pelnonor.com");
        hostNames.add("xiongmaopeilian.com");
        hostNames.add("1tai.com");
    }

    public OkHttpClient.Builder config() {
        File cacheFile = new File(BaseApplication.getContext().getCacheDir(), "OkHttpCache");
        // 1024 * 1024 * 100 = 104,857,600 bytes of response cache, kept under the app's cache
        // directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100); //100Mb
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .retryOnConnectionFailure(true)
                .connectTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor())
                .addNetworkInterceptor(new CacheInterceptor())
                .addInterceptor(new SessionCookieInterceptor(BaseApplication.getContext()))
                .addInterceptor(new CookieInterceptor(BaseApplication.getContext()))
                .cache(cache).hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        if (hostNames != null) {
                            for (String host : hostNames) {
                                if (hostname.contains(host)) {
                                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                                }
                            }
                        }
                        // 其他主机使用默认校验
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
        return builder;
    }

    /**
     * The instance is checked twice, so only the first callers take the lock and just one
     * ApiClient is ever built.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public <T> T createRetrofitService(final Class<T> service) {
        return createRetrofitService(service, BaseApplication.getContext().getBaseUrl());
    }


    /**
     * Each call builds a new Retrofit and stores it in the field, replacing the previous one, but
     * all of them share okHttpClient. Retrofit requires the url to end with a slash.
     */
    public <T> T createRetrofitService(final Class<T> service, String url) {
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
