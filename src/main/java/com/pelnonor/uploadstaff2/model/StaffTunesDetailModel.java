package com.pelnonor.uploadstaff2.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.uploadstaff2.util.CoverUrlHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The page pictures of one or more operns, from /app/tune/tlist?ids[]=: {"tunes": [...],
 * "errors": []}, in page order.
 */
public class StaffTunesDetailModel extends ApiResponse {

    @SerializedName("tunes")
    private List<TunesModel> tunes = new ArrayList<>();

    public List<TunesModel> getTunes() {
        return tunes;
    }

    public void setTunes(List<TunesModel> tunes) {
        this.tunes = tunes;
    }

    public boolean isListEmpty() {
        return tunes == null || tunes.isEmpty();
    }

    public static class TunesModel implements Serializable {

        /**
         * Id of the library tune (one page picture).
         */
        @SerializedName("id")
        private String id;

        @SerializedName("pic_url")
        private String picUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        /**
         * pic_url as a full URL: relative paths get the "image_service" prefix.
         */
        public String getFullPicUrl(Context context) {
            return CoverUrlHelper.getCoverUrl(context, picUrl);
        }

        @Override
        public String toString() {
            return "TunesModel{id='" + id + "', pic_url='" + picUrl + "'}";
        }
    }
}
