/*
 * Reads and writes single values in the private SharedPreferences file named "flavor". The runtime
 * class of the value, or of the default, picks the typed putter or getter. Writes go through
 * EditorCompat, which calls apply found by reflection and falls back to commit.
 */
package com.pelnonor.pandalibrary.base.flavor;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences的存取工具
 * 1，支持保存任意值如String(int, boolean, long)，整形，布尔类型值
 * 2，FLAVOR为SharedPreferences的标识名
 */
public class SharedPrefsUtil {

    private static final String FLAVOR = "flavor";

    /**
     * 保存任意值
     */
    public static void put(Context context, String key, Object value) {
        // A null key or value is dropped with no write.
        if (value == null || key == null) return;
        SharedPreferences sp = context.getSharedPreferences(FLAVOR, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, e.g. a Double 3.5, is saved as its toString "3.5", so it must be
            // read back with a String default.
            editor.putString(key, value.toString());
        }
        // Either path makes the new value visible to get at once, since apply and commit both
        // update the in-memory map before returning.
        EditorCompat.applyEdits(editor);
    }

    /**
     * 获取保存的默认值
     *
     * @param defaultObject 默认类型要和保存的类型一致，如本地数据设置为String，默认类型要为String
     * @return 没有保存则返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FLAVOR, Context.MODE_PRIVATE);
        // The default's type picks the getter. A stored value of another type makes
        // SharedPreferences throw ClassCastException. A null or unlisted default returns null
        // without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 通过反射调用apply，不可用时使用commit
     */
    private static class EditorCompat {
        private static final EditorCompat INSTANCE = new EditorCompat();

        private Method applyMethod;

        private EditorCompat() {
            // Looked up once, when INSTANCE is created at class init; the result is null when
            // Editor has no apply method.
            applyMethod = loadApplyMethod();
        }

        private Method loadApplyMethod() {
            try {
                Class partypes[] = new Class[0];
                return SharedPreferences.Editor.class.getMethod("apply", partypes);
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static void applyEdits(SharedPreferences.Editor editor) {
            try {
                // Reflection errors and exceptions thrown inside apply are swallowed, so the edit
                // is still attempted by a synchronous commit.
                if (INSTANCE.applyMethod != null) {
                    INSTANCE.applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }
}
