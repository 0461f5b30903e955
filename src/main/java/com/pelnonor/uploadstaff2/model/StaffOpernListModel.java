package com.pelnonor.uploadstaff2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the operns (pieces) of a book from /app/tune/olist: {"operns": [...], "errors": []}.
 */
public class StaffOpernListModel extends ApiResponse {

    @SerializedName("operns")
    private List<OpernModel> operns = new ArrayList<>();

    public List<OpernModel> getOperns() {
        return operns;
    }

    public void setOperns(List<OpernModel> operns) {
        this.operns = operns;
    }

    public static class OpernModel implements Serializable {

        /**
         * Numeric id sent as a string; it is the id the upload cart and select_group carry.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("author")
        private String author;

        /**
         * Picture of the opern's first page, used as the cart cover.
         */
        @SerializedName("pic_url")
        private String picUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        @Override
        public String toString() {
            return "OpernModel{id='" + id + "', name='" + name + "', author='" + author
                    + "', pic_url='" + picUrl + "'}";
        }
    }
}
