/*
 * After a sign-in style request, stores the returned login cookie in UserDataPrefs and posts a
 * LoginEvent. It lets the request go through first and inspects only the response. Chain failures
 * are rethrown as IOException.
 */
package com.pelnonor.core.network;

import android.content.Context;

import com.pelnonor.core.model.LoginEvent;
import com.pelnonor.core.util.UserDataPrefs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取 登录的 cookie
 */
public class SessionCookieInterceptor implements Interceptor {
    private Context context;

    public SessionCookieInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        try {
            response = chain.proceed(chain.request());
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

        //获取请求 url 地址
        String url = response.request().url().toString();

        // The match is a substring test on the response's request URL, so any path containing
        // signin, signup or one_key counts. It applies only when at least one Set-Cookie header
        // came back.
        if ((url.contains("signin") || url.contains("signup") || url.contains("one_key")) && !response.headers("Set-Cookie").isEmpty()) {
            // OkHttp's header() returns the last Set-Cookie value. The loop then picks the last
            // one starting with app_user=. For example, with "a=1; Path=/" and "app_user=x;
            // Path=/", the second string is stored.
            String cookie = response.header("Set-Cookie");   //获取登录成功 返回 的 cookie
            // With several cookies, the session's (as IndexPresenter stores it) is kept, whole.
            for (String setCookie : response.headers("Set-Cookie")) {
                if (setCookie.startsWith("app_user=")) {
                    cookie = setCookie;
                }
            }
            UserDataPrefs.setCookie(context, cookie);          //把 登录 成功的 cookie 储存起来

            // Posted after saving, so listeners can already read the new cookie.
            EventBus.getDefault().post(new LoginEvent());
        }
        return response;
    }

}
