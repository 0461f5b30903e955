package com.pelnonor.standin;

import java.util.UUID;

/**
 * For tests that start a screen behind the sign-in: a session of the stand-in server for a user, as the sign-in
 * endpoints would start it. Returns the cookie the app stores (UserDataPrefs.setCookie).
 */
public final class TestSessions {

    private TestSessions() {
    }

    public static String signIn(String userId) {
        String value = UUID.randomUUID().toString().replace("-", "");
        StandInServer.shared().sessions.put(value, userId);
        return "app_user=" + value + "; Path=/";
    }
}
