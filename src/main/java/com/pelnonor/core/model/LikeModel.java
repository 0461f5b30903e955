package com.pelnonor.core.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

/**
 * The praise ("like") animation settings from GET /app/config/praise: the gif shown when a
 * teacher likes the student, kept by LikeGifCache.
 */
public class LikeModel {

    @SerializedName("errors")
    private List<ErrorsModel> errors;
    @SerializedName("data")
    private LikeData data;

    public boolean isSuccessful() {
        return errors != null && errors.isEmpty();
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public static class LikeData {
        @SerializedName("gif_url")
        private String gifUrl;
        @SerializedName("version")
        private String version;
    }
}
