/*
 * Sends analytics events to the Sensors Data SDK. The int overloads turn a string resource into
 * the event name. Every track overload ends in one of two methods that copy commonProperties into
 * a new JSONObject and then add the caller's values on top. The endTrack, sensorsTrack, profile
 * and login helpers call the SDK directly and leave the common properties out.
 */
package com.pelnonor.core.analytics;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.pelnonor.core.base.BaseApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策 点位 埋点
 */
public class Tracker {

    /**
     * Holds the properties last passed to setCommonProperties. Each event copies this map, so
     * per-event values never change it.
     */
    private static Map<String, Object> commonProperties = new HashMap<>();


    public static void track(int key) {
        String name = BaseApplication.getContext().getResources().getString(key);
        track(name);
    }

    public static void track(String key) {
        track(key, new HashMap<String, Object>());
    }

    public static void track(String key, String keyChild, Object value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(keyChild, value);
        track(key, params);
    }

    public static void track(int key, Map<String, Object> params) {
        String name = BaseApplication.getContext().getResources().getString(key);
        track(name, params);
    }

    public static void track(String key, Map<String, Object> params) {
        // Common values are copied first and params are put after them, so a shared key takes the
        // params value. For example, common {channel: a} with params {channel: b} sends channel b.
        JSONObject jsonObject = new JSONObject(commonProperties);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            entry.getKey();
            entry.getValue();
            // When org.json rejects a pair, only its stack trace is printed. The other pairs are
            // still added and the event is still sent.
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SensorsDataAPI.sharedInstance().track(key, jsonObject);
    }


    public static void track(String key, String jsonParams) {
        JSONObject compositeObject = new JSONObject(commonProperties);
        // A null, empty or unparseable string sends only the common properties, because parseJson
        // returns an empty object when parsing fails.
        if (!TextUtils.isEmpty(jsonParams)) {
            JSONObject jsonObject = parseJson(jsonParams);
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                try {
                    String key1 = iterator.next();
                    compositeObject.put(key1, jsonObject.opt(key1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        SensorsDataAPI.sharedInstance().track(key, compositeObject);
    }

    private static JSONObject parseJson(String jsonPararms) {
        try {
            return new JSONObject(jsonPararms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }


    /**
     * Replaces the map rather than merging into it, so an earlier common key that is not in params
     * is dropped.
     */
    public static void setCommonProperties(HashMap<String, Object> params) {
        commonProperties.clear();
        commonProperties.putAll(params);
    }


    public static void endTrack(String key, String keyChild, Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(keyChild, value);
            endTrack(key, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void endTrack(String key, JSONObject jsonObject) {
        SensorsDataAPI.sharedInstance().trackTimerEnd(key, jsonObject);
    }


    public static void setUserProfile(JSONObject jsonObject) {
        SensorsDataAPI.sharedInstance().profileSet(jsonObject);
    }

    public static void sensorDataLogin(String account) {
        SensorsDataAPI.sharedInstance().login(account);
    }

    public static void sensorsTrack(String key, String key1, String value1, String key2, String value2) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key1, value1);
            jsonObject.put(key2, value2);
            SensorsDataAPI.sharedInstance().track(key, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getSensorAnonymousId() {
        return SensorsDataAPI.sharedInstance().getAnonymousId();
    }
}
