/*
 * Stores app-wide values in the private "app_data" SharedPreferences file. The typed setter or
 * getter is chosen from the runtime class of the value or of the default.
 */
package com.pelnonor.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the app itself (not of the signed-in user), kept in their own SharedPreferences file so that
 * clearing the user's data at logout leaves them.
 */
public class AppDataPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, Float included, is stored as its toString text; a null value is
            // written as a null string, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The default's class picks the getter, so it must match the stored type: after put(ctx, "n",
     * 3), get(ctx, "n", 0) returns Integer 3. A null default reads a string.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
