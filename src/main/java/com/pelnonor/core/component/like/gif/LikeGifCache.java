package com.pelnonor.core.component.like.gif;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelnonor.core.base.BaseApplication;
import com.pelnonor.core.model.LikeModel;

/**
 * Keeps the last praise animation settings on the device, so the like animation can use them
 * without asking the server again.
 */
public class LikeGifCache {
    private static final String PREFS = "like_gif";
    private static final String KEY_MODEL = "like_model";

    public static void saveGif(LikeModel model) {
        prefs().edit().putString(KEY_MODEL, new Gson().toJson(model)).apply();
    }

    public static void removeGif() {
        prefs().edit().remove(KEY_MODEL).apply();
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
