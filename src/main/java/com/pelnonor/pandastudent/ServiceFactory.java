/*
 * Creates a Retrofit service for the given interface type through the shared ApiClient, using the
 * flavor's base URL as read at each call.
 */
package com.pelnonor.pandastudent;

import com.pelnonor.core.network.ApiClient;
import com.pelnonor.pandalibrary.base.flavor.FlavorUrlConfig;

public class ServiceFactory {
    public static <T> T createService(Class<T> clz) {
        return ApiClient.getInstance().createRetrofitService(clz, FlavorUrlConfig.getBaseUrl());
    }
}
