/*
 * Holds a list of tunes and errors; each TunesBean keeps its picture path and id as strings and
 * converts them into a full picture address and an int.
 */
package com.pelnonor.pandalibrary.classroom.bean;

import android.content.Context;
import android.text.TextUtils;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;
import com.pelnonor.core.util.UserDataPrefs;

import java.io.Serializable;
import java.util.List;

public class MusicListBean implements Serializable {

    private List<TunesBean> tunes;
    private List<ErrorsModel> errors;

    public List<TunesBean> getTunes() {
        return tunes;
    }

    @Override
    public String toString() {
        return "MusicListBean{" +
                "tunes=" + tunes +
                ", errors=" + errors +
                '}';
    }

    public static class TunesBean implements Serializable {

        private String user_id;
        private String schedule_id;
        private String pic_url;
        private String status;
        private String id;
        private String tip;
        private String tune_id;
        private String is_updated;

        public String getPicUrl() {
            return pic_url;
        }

        /**
         * An empty or null path gives an empty string; a path starting with "http" (which also
         * covers "https") is returned as is; any other path gets the value stored under
         * "image_service" in UserDataPrefs as a prefix, e.g. "a.png" with prefix P gives P +
         * "a.png", and with nothing stored it stays "a.png".
         */
        public String getFullPicUrl(Context context) {
            if (TextUtils.isEmpty(pic_url)) {
                return "";
            }
            else if (pic_url.startsWith("http")) {
                return pic_url;
            }
            else {
                String imgPrefix = (String) UserDataPrefs.get(context, "image_service", "");
                return imgPrefix + pic_url;
            }
        }


        public void setPicUrl(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getId() {
            return id;
        }

        /**
         * Falls back to 0 for null, empty, non-numeric or out-of-range text: "12" gives 12, "abc"
         * gives 0, and "99999999999" overflows int, makes parseInt throw and also gives 0.
         */
        public int getIdAsInt() {
            int id_int = 0;
            if (!TextUtils.isEmpty(id)) {
                try {
                    id_int = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                }
            }
            return id_int;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTip() {
            return tip;
        }

        @Override
        public String toString() {
            return "TunesBean{" +
                    "user_id='" + user_id + '\'' +
                    ", schedule_id='" + schedule_id + '\'' +
                    ", pic_url='" + pic_url + '\'' +
                    ", status='" + status + '\'' +
                    ", id='" + id + '\'' +
                    ", tip='" + tip + '\'' +
                    ", tune_id='" + tune_id + '\'' +
                    ", is_updated='" + is_updated + '\'' +
                    '}';
        }
    }
}
