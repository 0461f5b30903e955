/*
 * Holds two shared Gson instances, compact and pretty-printing, for serialization. fromJson always
 * uses the compact one. Both instances write the same field names and differ only in whitespace.
 */
package com.soltevo.webmidi.score.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public final class GsonUtils {

    private static Gson compactGson = new GsonBuilder().create();

    private static Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();

    public static String toJson(Object model) {
        return compactGson.toJson(model);
    }

    public static String toPrettyJson(Object model) {
        return prettyGson.toJson(model);
    }

    public static <T> T fromJson(String json, Type type) {
        return compactGson.fromJson(json, type);
    }
}
