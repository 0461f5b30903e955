/*
 * A network interceptor that switches requests to cache-only when the device is offline and
 * rewrites the response's caching headers according to connectivity. While offline it sends a
 * local broadcast with the CONNECTIVITY_CHANGE action on every request. Failures further down the
 * chain are rethrown as IOException, and permission failures are logged first.
 */
package com.pelnonor.core.network;

import android.content.Intent;

import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    public static String CONNECTIVITY_CHANGE = "no_network";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isConnected(BaseApplication.getContext())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            // Receivers registered for this action hear it on every offline request, not only when
            // the state changes.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent(CONNECTIVITY_CHANGE));
        }

        Response response;
        try {
            response = chain.proceed(request);
        } catch (Throwable t) {
            if (t instanceof SecurityException || ApiClient.PERMISSION_EXCEPTION.equals(t.getMessage())) {
                com.orhanobut.logger.Logger.t("Interceptor").d("okhttp intercept error->", t.getMessage());
            }
            if (t instanceof IOException) {
                throw (IOException) t;
            } else {
                throw new IOException(t);
            }
        }

        if (NetworkUtils.isConnected(BaseApplication.getContext())) {
            int maxAge = 0;
            // 有网络时 设置缓存超时时间0个小时
            response = response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // 无网络时，设置超时为3周
            int maxStale = 60 * 60 * 24 * 21;
            response = response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }
        return response;
    }
}
