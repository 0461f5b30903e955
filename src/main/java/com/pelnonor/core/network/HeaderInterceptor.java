/*
 * Adds the User-Agent and Client-info values from the application object to every request. Any
 * chain failure is rethrown as IOException, and permission problems are logged first.
 */
package com.pelnonor.core.network;

import com.pelnonor.core.base.BaseApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Both values are fetched on every request. OkHttp adds its own User-Agent only when the
        // request has none.
        Request request = chain.request()
                .newBuilder()
                .addHeader("User-Agent", BaseApplication.getContext().getUserAgent())
                .addHeader("Client-info", BaseApplication.getContext().getClientInfo())
                .build();
        try {
            return chain.proceed(request);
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
    }
}
