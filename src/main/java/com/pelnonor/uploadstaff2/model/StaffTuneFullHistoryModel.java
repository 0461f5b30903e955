package com.pelnonor.uploadstaff2.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every staff picture the student uploaded before, from /app/tune/detail_history: {"tunes":
 * [...], "errors": []}, ordered by date. The history screen groups them under date headers.
 */
public class StaffTuneFullHistoryModel extends ApiResponse {

    @SerializedName("tunes")
    private List<TuneFullHistoryModel> tunes;

    /**
     * Null when the answer has no "tunes".
     */
    public List<TuneFullHistoryModel> getTunes() {
        return tunes;
    }

    public void setTunes(List<TuneFullHistoryModel> tunes) {
        this.tunes = tunes;
    }

    /**
     * A row of the history grid: a date header (10001), a picture (10002) or the foot hint
     * (10003).
     */
    public interface HistoryItem extends MultiItemEntity {
    }

    public static class HistoryHeader implements HistoryItem {

        private int itemType;

        private String title;

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class TuneFullHistoryModel implements HistoryItem, Serializable {

        /**
         * Upload date, e.g. "2024-05-12"; the same form as the recent history's schedule_date.
         */
        @SerializedName("date")
        private String date;

        /**
         * Name of the library opern; empty for a picture uploaded from the phone.
         */
        @SerializedName("opern_name")
        private String opernName;

        @SerializedName("opern_id")
        private int opernId;

        /**
         * Ids of the uploaded pictures this entry stands for; copy_history takes them. Null makes
         * the entry unselectable.
         */
        @SerializedName("ids")
        private List<String> ids;

        @SerializedName("pic_url")
        private String picUrl;

        /**
         * Selection state of the grid, not part of the answer.
         */
        private transient boolean select;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getOpernName() {
            return opernName;
        }

        public void setOpernName(String opernName) {
            this.opernName = opernName;
        }

        public int getOpernId() {
            return opernId;
        }

        public void setOpernId(int opernId) {
            this.opernId = opernId;
        }

        public List<String> getIds() {
            return ids;
        }

        public void setIds(List<String> ids) {
            this.ids = ids;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int getItemType() {
            return 10002;
        }

        @Override
        public String toString() {
            return "TuneFullHistoryModel{date='" + date + "', opern_name='" + opernName
                    + "', opern_id=" + opernId + ", ids=" + ids + ", pic_url='" + picUrl + "'}";
        }
    }
}
