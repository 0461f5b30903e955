package com.pelnonor.pandastudent;

import java.lang.reflect.Field;

/**
 * The HTTP client (core.network.ApiClient) is a process-wide singleton whose cookie interceptors keep the
 * Application of their first use, and Robolectric makes a new Application (with fresh preferences) for each test:
 * a test that signs in or checks the session cookie drops the client, so the next request builds it on the current
 * Application, as a new process would. Dropped again after the test, so a later test doesn't send this test's cookie.
 */
public final class NetworkSupport {

    private NetworkSupport() {
    }

    public static void useCurrentApplication() {
        try {
            Field instance = Class.forName("com.pelnonor.core.network.ApiClient").getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
