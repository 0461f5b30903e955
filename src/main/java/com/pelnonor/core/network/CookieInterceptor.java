/*
 * Adds the stored cookie and a Connection: close header to every outgoing request. Chain failures
 * are rethrown as IOException after permission problems are logged.
 */
package com.pelnonor.core.network;

import android.content.Context;

import com.pelnonor.core.util.UserDataPrefs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {

    private Context context;

    public CookieInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //添加cookie头部参数
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // The cookie is read from UserDataPrefs on every request, so a cookie just saved by
        // SessionCookieInterceptor is used on the next call. addHeader appends, so it does not
        // replace an existing Cookie header.
        builder.addHeader("Cookie", UserDataPrefs.getCookie(context));
        // Asks the server to close the connection after this response instead of keeping it open
        // for reuse.
        builder.addHeader("Connection", "close");

        try {
            Request build = builder.build();
            return chain.proceed(build);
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
