/*
 * Converts a two-int image option config to and from JSON with Gson. It returns null instead of
 * throwing when the input is null, empty or unparsable, or when serialization fails.
 */
package com.pelnonor.pandalibrary.model;

import com.google.gson.Gson;

public class ImageOptionConfig {

    public int maxSize;
    public int scaleWidth;

    public static ImageOptionConfig fromJson(String json) {
        try {
            // A null or empty string skips Gson entirely and falls through to the null return.
            if (null != json && !json.isEmpty()) {
                Gson gson = new Gson();
                return gson.fromJson(json, ImageOptionConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(ImageOptionConfig config) {
        try {
            Gson gson = new Gson();
            return gson.toJson(config, ImageOptionConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
