// Stand-in for CountryPicker (com.sahooz.library.countrypicker), not served: Country. The list is
// a small built-in table (COUNTRIES, JSON) of calling codes. Letters as called: b.a(Context,
// Language)=load, b.a(String)=fromJson, b.c()=destroy, field a=code; toJson is d().
package com.sahooz.library.countrypicker;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class b {

    private static final String COUNTRIES = "["
            + "{\"code\":86,\"locale\":\"CN\",\"zh\":\"\u4e2d\u56fd\"},"
            + "{\"code\":852,\"locale\":\"HK\",\"zh\":\"\u4e2d\u56fd\u9999\u6e2f\"},"
            + "{\"code\":853,\"locale\":\"MO\",\"zh\":\"\u4e2d\u56fd\u6fb3\u95e8\"},"
            + "{\"code\":886,\"locale\":\"TW\",\"zh\":\"\u4e2d\u56fd\u53f0\u6e7e\"},"
            + "{\"code\":1,\"locale\":\"US\",\"zh\":\"\u7f8e\u56fd\"},"
            + "{\"code\":1,\"locale\":\"CA\",\"zh\":\"\u52a0\u62ff\u5927\"},"
            + "{\"code\":44,\"locale\":\"GB\",\"zh\":\"\u82f1\u56fd\"},"
            + "{\"code\":81,\"locale\":\"JP\",\"zh\":\"\u65e5\u672c\"},"
            + "{\"code\":82,\"locale\":\"KR\",\"zh\":\"\u97e9\u56fd\"},"
            + "{\"code\":65,\"locale\":\"SG\",\"zh\":\"\u65b0\u52a0\u5761\"},"
            + "{\"code\":60,\"locale\":\"MY\",\"zh\":\"\u9a6c\u6765\u897f\u4e9a\"},"
            + "{\"code\":61,\"locale\":\"AU\",\"zh\":\"\u6fb3\u5927\u5229\u4e9a\"}]";

    private static final List<b> countries = new ArrayList<>();

    /** The calling code, e.g. 86. */
    public int a;
    private final String name;
    private final String locale;

    private b(int code, String name, String locale) {
        this.a = code;
        this.name = name;
        this.locale = locale;
    }

    /** Loads the country list with names in the given language. */
    public static void a(Context context, Language language) throws IOException, JSONException {
        JSONArray array = new JSONArray(COUNTRIES);
        List<b> loaded = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            loaded.add(new b(item.getInt("code"), item.getString(language.nameKey), item.getString("locale")));
        }
        synchronized (countries) {
            countries.clear();
            countries.addAll(loaded);
        }
    }

    /** The country written by d(), or null for an empty or unreadable text. */
    public static b a(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject item = new JSONObject(json);
            return new b(item.getInt("code"), item.optString("name"), item.optString("locale"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Drops the loaded list. */
    public static void c() {
        synchronized (countries) {
            countries.clear();
        }
    }

    static List<b> loaded() {
        synchronized (countries) {
            return new ArrayList<>(countries);
        }
    }

    String getName() {
        return name;
    }

    /** toJson */
    String d() {
        try {
            return new JSONObject().put("code", a).put("name", name).put("locale", locale).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
