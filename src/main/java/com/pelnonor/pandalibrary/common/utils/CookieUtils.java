/*
 * Writes the stored user cookie into web cookie stores, with one pair of methods for the X5
 * classes and a matching pair for the platform android.webkit classes. Each public entry tries the
 * API 21+ method first, which clears all cookies and then sets the new one. If that method doesn't
 * apply, it falls back to the pre-21 method, which creates a sync manager, removes session
 * cookies, sets the cookie and syncs. buildCookie reads the cookie from UserDataPrefs and, for
 * urls outside company.example, rewrites its domain attribute to the url's parent domain.
 */
package com.pelnonor.pandalibrary.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.pelnonor.core.util.UserDataPrefs;

@SuppressLint("NewApi")
public class CookieUtils {

    /**
     * 同步cookie
     * @param context   context
     * @param url       url
     */
    public static void setCookies(Context context, String url) {
        // Exactly one branch does the work, because each method checks the API level against 21
        // and returns false when it doesn't apply.
        if (!setCookiesModern(context, url)) {
            setCookiesLegacy(context, url);
        }
    }

    /**
     * Applies third-party cookie acceptance to the given X5 web view only.
     */
    public static void setAcceptThirdPartyCookies(WebView x5WebView, boolean b) {
        final com.tencent.smtt.sdk.CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(x5WebView, b);
    }

    /**
     * android 系统webkit内核 同步cookie
     */
    public static void syncCookies(Context context, String url) {
        if (!setCookiesModernWebkit(context, url)) {
            setCookiesLegacyWebkit(context, url);
        }
    }

    /**
     * 使用X5内核 保存cookie
     */
    public static boolean setCookiesLegacy(Context applicationContext, String url) {
        if (Build.VERSION.SDK_INT >= 21) {
            return false;
        }

        // Created first so the sync call at the end has an instance.
        CookieSyncManager.createInstance(applicationContext);

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared before the stored cookie is set.
        cookieManager.removeSessionCookie();

        String cookie = buildCookie(applicationContext, url);

        cookieManager.setCookie(url, cookie);

        CookieSyncManager.getInstance().sync();
        return true;
    }

    public static boolean setCookiesModern(Context applicationContext, String url) {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String cookie = buildCookie(applicationContext, url);
        // Every cookie, not only session ones, is removed before the new cookie is set; the null
        // callback means no completion notice.
        CookieManager.getInstance().removeAllCookies(null);
        cookieManager.setCookie(url, cookie);
        return true;
    }

    private static String buildCookie(Context applicationContext, String url) {
        String cookie = UserDataPrefs.getCookie(applicationContext);

        if (url.contains("company.example")) {
            return cookie;
        }

        String domain = extractDomain(url);

        if (!TextUtils.isEmpty(domain)) {
            int index = cookie.indexOf("domain=");
            if (index >= 0 && index <= cookie.length() - 1) {
                String prefix = cookie.substring(0, index);
                cookie = prefix + " domain=" + domain;
            }
        }
        return cookie;
    }

    public static String extractDomain(String url) {
        String res = "";
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host) && host.contains(".")) {
                    res = host.substring(host.indexOf("."));
                }
            } catch (Exception e) {
            }
        }
        return res;
    }

    /**
     * 使用安卓中性内核 保存cookie
     * @param applicationContext 上下文
     * @param url                需要保存cookie的域名
     */
    public static boolean setCookiesLegacyWebkit(Context applicationContext, String url) {
        if (Build.VERSION.SDK_INT >= 21) {
            return false;
        }

        // createInstance must precede CookieSyncManager.getInstance, which throws on the platform
        // class otherwise.
        android.webkit.CookieSyncManager.createInstance(applicationContext);
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();

        String cookie = buildCookie(applicationContext, url);
        cookieManager.setCookie(url, cookie);

        android.webkit.CookieSyncManager.getInstance().sync();
        return true;
    }

    /**
     * Same steps as setCookiesModern, applied to the platform cookie store.
     */
    public static boolean setCookiesModernWebkit(Context applicationContext, String url) {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }

        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String cookie = buildCookie(applicationContext, url);
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        cookieManager.setCookie(url, cookie);
        return true;
    }

}
