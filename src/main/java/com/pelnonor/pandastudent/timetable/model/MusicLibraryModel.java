/*
 * Maps a response holding a list of tunes plus an errors list. TunesModel is a static nested
 * class, so Gson can build it without an enclosing instance. All of its fields are kept as
 * strings, including the id, page and creation time, so callers must parse them if they need
 * numbers. No success flag is derived here; callers inspect getErrors themselves.
 */
package com.pelnonor.pandastudent.timetable.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class MusicLibraryModel implements Serializable {
    @SerializedName(value = "tunes")
    private List<TunesModel> tunes;

    public List<TunesModel> getTunes() {
        return tunes;
    }

    public void setTunes(List<TunesModel> tunes) {
        this.tunes = tunes;
    }

    @SerializedName(value = "errors")
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    /**
     * One tune entry, mapped from JSON keys such as "opern_id" and "pic_url". It is Serializable
     * like its container, which Java serialization of the list requires.
     */
    public static class TunesModel implements Serializable {
        @SerializedName("id")
        private String id;
        @SerializedName("opern_id")
        private String opernId;
        @SerializedName("page")
        private String page;
        @SerializedName("pic_url")
        private String picUrl;
        @SerializedName("created_time")
        private String createdTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOpernId() {
            return opernId;
        }

        public void setOpernId(String opernId) {
            this.opernId = opernId;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }
    }

}
