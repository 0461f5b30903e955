/*
 * Creates Retrofit service proxies against a stat base URL that is read once from preferences and
 * then cached.
 */
package com.pelnonor.core.net.service;

import android.text.TextUtils;

import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.network.ApiClient;
import com.pelnonor.core.util.UserDataPrefs;

public class ServiceFactory {

    private static String baseUrl = "";

    public static <T> T createRetrofitService(final Class<T> clazz) {
        // The URL is read again only while the cache is empty, so later preference changes have no
        // effect once a value is cached.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = (String) UserDataPrefs.get(BaseApplication.getContext(),
                    "stat_service", "https://stat.service.example/");
        }
        return ApiClient.getInstance().createRetrofitService(clazz, baseUrl);
    }
}
