package com.pelnonor.uploadstaff2.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.uploadstaff2.util.CoverUrlHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The staff pictures uploaded to one schedule, from /app/tune/ustList: {"tunes": [...],
 * "errors": []}. Entries have the shape of MusicListModel.TunesModel.
 */
public class StaffTuneListModel extends ApiResponse {

    @SerializedName("tunes")
    private List<TuneModel> tunes = new ArrayList<>();

    public List<TuneModel> getTunes() {
        return tunes;
    }

    public void setTunes(List<TuneModel> tunes) {
        this.tunes = tunes;
    }

    public static class TuneModel implements Serializable {

        /**
         * Id of the uploaded picture (the schedule tune); ustDelete takes it.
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

        /**
         * The id as a number; 0 for a missing or non-numeric id.
         */
        public int getPicId() {
            if (TextUtils.isEmpty(id)) {
                return 0;
            }
            try {
                return Integer.parseInt(id);
            } catch (NumberFormatException e) {
                return 0;
            }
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
            return "TuneModel{id='" + id + "', pic_url='" + picUrl + "'}";
        }
    }
}
