/*
 * Keeps the user's key/value data in one private preferences file shared by the whole app. put
 * picks the typed setter from the runtime class of the value, and get picks the typed getter from
 * the runtime class of the default. So a key must be read with a default of the same type it was
 * written with. The cookie methods are put, get and remove under one fixed key.
 */
package com.pelnonor.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's data (login, ids, flags, cookie) in one SharedPreferences file. A value is stored
 * under the type of the value given, and read back under the type of the default given.
 */
public class UserDataPrefs {

    private static final String FILE_NAME = "user_data";
    private static final String KEY_COOKIE = "cookie";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text, so a Double 1.5 becomes the string
            // "1.5" and must be read back with a String default. A null value is written as a null
            // string, which the editor treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after this sees the new value.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        SharedPreferences sp = prefs(context);
        Object value;
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            // A null default lands here. A default of any other unlisted type fails this cast, and
            // a key stored as an int but read with a Long default makes the preferences throw
            // ClassCastException.
            value = sp.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * Drops every value, the cookie included.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void setCookie(Context context, String cookie) {
        put(context, KEY_COOKIE, cookie);
    }

    public static String getCookie(Context context) {
        return (String) get(context, KEY_COOKIE, "");
    }

    public static void removeCookie(Context context) {
        remove(context, KEY_COOKIE);
    }
}
