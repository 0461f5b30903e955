/*
 * Response model holding a list of tunes and a list of errors, with plain getters and setters and
 * no logic. Being Serializable, an instance can be put whole into an Intent or Bundle, provided
 * the ErrorsModel entries are serializable too.
 */
package com.pelnonor.pandastudent.timetable.bean;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class MusicLibraryBean implements Serializable {

    /**
     * Neither list is initialised here, so either one stays null until it is set.
     */
    private List<TunesBean> tunes;
    private List<ErrorsModel> errors;

    public List<TunesBean> getTunes() {
        return tunes;
    }

    public void setTunes(List<TunesBean> tunes) {
        this.tunes = tunes;
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    /**
     * One tune entry. Every field, including page and created_time, is held as a String, so
     * callers parse numbers or times themselves.
     */
    public static class TunesBean implements Serializable {

        private String id;
        private String opern_id;
        private String page;
        private String pic_url;
        private String created_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOpern_id() {
            return opern_id;
        }

        public void setOpern_id(String opern_id) {
            this.opern_id = opern_id;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }
    }
}
