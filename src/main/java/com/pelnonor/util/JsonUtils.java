/*
 * Null-tolerant readers over org.json objects. Each getter turns a null object or a JSONException
 * (missing key or wrong type) into a default instead of throwing. Ints default to 0 or a caller
 * value, booleans to false, and objects to null or a caller value. Strings give "" for a null
 * object but null for a missing key. parseJson returns null for text that is not a JSON object.
 */
package com.pelnonor.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static int optInt(JSONObject json, String key) {
        return optInt(json, key, 0);
    }

    public static int optInt(JSONObject json, String key, int def) {
        if (json == null) {
            return def;
        }

        try {
            // getInt also converts numbers and numeric strings, truncating toward zero: 12.7 or
            // "12" both give 12. A non-numeric value throws and the default is returned.
            return json.getInt(key);
        } catch (JSONException e) {
            // keep the default value
        }

        return def;
    }

    public static String optString(JSONObject json, String key) {
        if (json == null) {
            return "";
        }

        String obj = null;
        try {
            // getString converts non-string values to text, so a number 5 comes back as "5".
            obj = json.getString(key);
        } catch (JSONException e) {
            // keep null
        }

        return obj;
    }

    public static Boolean optBoolean(JSONObject json, String key) {
        Boolean obj = false;

        if (json == null) {
            return obj;
        }

        try {
            obj = json.getBoolean(key);
        } catch (JSONException e) {
            // keep the default value
        }

        return obj;
    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        return optJSONObject(json, key, null);
    }

    public static JSONObject optJSONObject(JSONObject json, String key, JSONObject def) {
        if (json == null) {
            return def;
        }

        JSONObject obj = def;
        try {
            obj = json.getJSONObject(key);
        } catch (JSONException e) {
            // keep the default value
        }

        return obj;
    }

    public static JSONObject parseJson(String body) {
        JSONObject json = null;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            // not valid json, return null
        }
        return json;
    }

    public static Map<String, Object> toMap(JSONObject jsonobj) {
        Map<String, Object> map = new HashMap<String, Object>();
        // jsonobj must not be null. Only top-level entries are copied; nested objects and arrays
        // stay as JSONObject and JSONArray values rather than maps.
        Iterator<String> keys = jsonobj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = null;
            try {
                value = jsonobj.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(key, value);
        }
        return map;
    }
}
