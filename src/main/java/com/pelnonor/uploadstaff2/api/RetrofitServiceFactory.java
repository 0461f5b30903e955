package com.pelnonor.uploadstaff2.api;

import com.pelnonor.core.network.ApiClient;

/**
 * Factory class that provides the Retrofit's Service.
 * Get the ApiClient instance to get the service.
 */
public class RetrofitServiceFactory {

    /**
     * Create the retrofit service via the interface that provided.
     *
     * @param clazz The api interface that will be used.
     * @param <T>   The api interface parameter.
     * @return The instance of the api interface.
     */
    public static <T> T createService(Class<T> clazz) {
        // Every call delegates to the shared ApiClient; this class keeps no service instances of
        // its own.
        return ApiClient.getInstance().createRetrofitService(clazz);
    }
}
