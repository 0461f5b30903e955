/*
 * Holds a Gson-mapped response made of a list of tunes and a list of errors, with each field bound
 * to its JSON key by @SerializedName. TunesModel carries the per-tune strings and derives two
 * values from them. The first is a full picture URL, which puts a stored image-service base in
 * front of relative paths. The second is a numeric picture id parsed from the id string. Both
 * classes are Serializable, so a TunesModel can travel inside MusicAndDoodleModel.
 */
package com.pelnonor.pandalibrary.classroom.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class MusicListModel implements Serializable {

    @SerializedName("tunes")
    private List<TunesModel> tunes;

    public List<TunesModel> getTunes() {
        return tunes;
    }

    public void setTunes(List<TunesModel> tunes) {
        this.tunes = tunes;
    }

    @SerializedName("errors")
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    @Override
    public String toString() {
        return "MusicListModel{" +
                "tunes=" + tunes +
                ", errors=" + errors +
                '}';
    }

    public static class TunesModel implements Serializable {
        //user_id
        @SerializedName("user_id")
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @SerializedName("schedule_id")
        private String scheduleId;

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        /**
         * Returns an empty string for a null or empty path. A path starting with http, which also
         * covers https, comes back unchanged. Any other path gets the value stored under
         * image_service put in front of it with no separator added: base B and path img/1.png give
         * B followed by img/1.png. When no base is stored, the default empty string is used and
         * the relative path comes back as is.
         */
        public String getFullPicUrl(Context context) {
            if (TextUtils.isEmpty(picUrl)) {
                return "";
            }
            if (picUrl.startsWith("http")) {
                return picUrl;
            }
            String base = (String) UserDataPrefs.get(context, "image_service", "");
            return base + picUrl;
        }

        @SerializedName("pic_url")
        private String picUrl;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @SerializedName("status")
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @SerializedName("id")
        private String id;

        /**
         * Parses id as a decimal int. A null, empty, non-numeric or out-of-range id yields 0: "42"
         * gives 42, while "a1" gives 0.
         */
        public int getPicId() {
            if (TextUtils.isEmpty(id))
                return 0;
            else {
                int picId = 0;
                try {
                    picId = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    return 0;
                }
                return picId;
            }
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        @SerializedName("tip")
        private String tip;

        public String getTuneId() {
            return tuneId;
        }

        public void setTuneId(String tuneId) {
            this.tuneId = tuneId;
        }

        @SerializedName("tune_id")
        private String tuneId;

        /**
         * is_updated stays the raw JSON string; no boolean conversion happens here.
         */
        public String getIsUpdated() {
            return isUpdated;
        }

        public void setIsUpdated(String isUpdated) {
            this.isUpdated = isUpdated;
        }

        @SerializedName("is_updated")
        private String isUpdated;

        @Override
        public String toString() {
            return "TunesModel{" +
                    "user_id='" + userId + '\'' +
                    ", schedule_id='" + scheduleId + '\'' +
                    ", pic_url='" + picUrl + '\'' +
                    ", status='" + status + '\'' +
                    ", id='" + id + '\'' +
                    ", tip='" + tip + '\'' +
                    ", tune_id='" + tuneId + '\'' +
                    ", is_updated='" + isUpdated + '\'' +
                    '}';
        }
    }

}
