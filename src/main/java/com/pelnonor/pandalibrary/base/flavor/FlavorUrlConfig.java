/*
 * Holds the API base URL for each build flavor and lets non-release builds switch it at runtime.
 * The name-to-URL table is filled once at class load. The chosen flavor and its URL are stored
 * together as Gson JSON through SharedPrefsUtil. getBaseUrl and getFlavorName parse that JSON into
 * FlavorModel and cache the result in static fields, which setFlavor clears. Builds whose flavor
 * is master or googlemaster never read storage and answer with the master entry.
 */
package com.pelnonor.pandalibrary.base.flavor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandalibrary.base.model.FlavorModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FlavorUrlConfig {

    private static final String KEY_FLAVOR_URL = "flavor_url";

    /**
     * The LinkedHashMap keeps insertion order, so getFlavorNames lists dev, test, pre, googlepre,
     * master, googlemaster.
     */
    private static HashMap<String, String> flavorUrls = new LinkedHashMap<>();

    //取用缓存，避免每次都在SP里取用
    private static String cachedBaseUrl;
    /**
     * For both caches, null or empty means not loaded, so the next getter call reads storage
     * again.
     */
    private static String cachedFlavor;

    static {
        // The write at the end of this block resets storage to the build flavor each time the
        // class loads, so a setFlavor choice lasts only until then. LibBaseApplication's context
        // must exist before this class is first used.
        flavorUrls.put("dev", "http://app-dev.example");
        flavorUrls.put("test", "http://app-test.example");
        flavorUrls.put("pre", "http://app-pre.example");
        flavorUrls.put("googlepre", "http://app-pre.example");
        // The system property "panda.base_url" points the app at another server (runs and tests here).
        flavorUrls.put("master", System.getProperty("panda.base_url", "https://app.example"));
        flavorUrls.put("googlemaster", "https://app.example");

        //初始化配置
        SharedPrefsUtil.put(LibBaseApplication.getContext(),
                KEY_FLAVOR_URL,
                buildFlavorJson(LibBaseApplication.getContext().getBuildFlavor()));
    }

    /**
     * 返回所有flavors名称
     */
    public static String[] getFlavorNames() {
        List<String> names = new ArrayList<>(flavorUrls.keySet());
        String[] arr = new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            arr[i] = names.get(i);
        }
        return arr;
    }

    /**
     * 设置选择专用接口的flavor
     *
     * @param flavor 如：dev
     */
    public static void setFlavor(String flavor) {
        // Clearing both caches makes the next getter calls reread the JSON written here.
        cachedBaseUrl = "";
        cachedFlavor = "";
        SharedPrefsUtil.put(LibBaseApplication.getContext(), KEY_FLAVOR_URL, buildFlavorJson(flavor));
    }

    /**
     * 返回当前接口地址
     *
     * @return baseUrl
     */
    public static String getBaseUrl() {
        if (LibBaseApplication.getContext().getBuildFlavor().equals("master") ||
                LibBaseApplication.getContext().getBuildFlavor().equals("googlemaster")) {
            return flavorUrls.get("master");
        }

        if (TextUtils.isEmpty(cachedBaseUrl)) {
            String flavorStr = (String) SharedPrefsUtil.get(LibBaseApplication.getContext(),
                    KEY_FLAVOR_URL,
                    buildFlavorJson("master"));
            // An unknown flavor such as "foo" is stored without a baseUrl, because Gson drops null
            // fields. This call then gives "" and the master URL is returned, with the cache left
            // empty.
            cachedBaseUrl = new Gson().fromJson(flavorStr, FlavorModel.class).getBaseUrl();

            if (TextUtils.isEmpty(cachedBaseUrl)) {
                //首次获取地址为空，返回master
                return flavorUrls.get("master");
            }
        }

        return cachedBaseUrl;
    }

    /**
     * 返回当前flavor名称
     */
    public static String getFlavorName() {
        if (LibBaseApplication.getContext().getBuildFlavor().equals("master") ||
                LibBaseApplication.getContext().getBuildFlavor().equals("googlemaster")) {
            return "master";
        }

        if (TextUtils.isEmpty(cachedFlavor)) {
            String flavorStr = (String) SharedPrefsUtil.get(LibBaseApplication.getContext(),
                    KEY_FLAVOR_URL,
                    buildFlavorJson("master"));
            cachedFlavor = new Gson().fromJson(flavorStr, FlavorModel.class).getFlavor();

            if (TextUtils.isEmpty(cachedFlavor)) {
                return "master";
            }
        }

        return cachedFlavor;
    }

    /**
     * 判断当前是否正式版本
     */
    public static boolean isMaster() {
        return getFlavorName().equals("master") || getFlavorName().equals("googlemaster");
    }

    private static String buildFlavorJson(String flavor) {
        FlavorModel flavorModel = new FlavorModel(flavor, flavorUrls.get(flavor));
        return new Gson().toJson(flavorModel);
    }
}
