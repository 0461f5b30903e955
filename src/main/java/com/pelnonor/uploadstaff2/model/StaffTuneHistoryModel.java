package com.pelnonor.uploadstaff2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Recent practice history from /app/tune/history: {"tunes": [...], "errors": []}, one entry per
 * schedule with staff uploaded.
 */
public class StaffTuneHistoryModel extends ApiResponse {

    @SerializedName("tunes")
    private List<TuneHistoryModel> tunes = new ArrayList<>();

    public List<TuneHistoryModel> getTunes() {
        return tunes;
    }

    public void setTunes(List<TuneHistoryModel> tunes) {
        this.tunes = tunes;
    }

    public static class TuneHistoryModel implements Serializable {

        /**
         * "-1" marks the "more" entry the gallery appends itself.
         */
        @SerializedName("schedule_id")
        private String scheduleId;

        @SerializedName("title")
        private String title;

        @SerializedName("pic_url")
        private String picUrl;

        /**
         * The date of the schedule, in the same form as the "date" of /app/tune/detail_history,
         * so the history screen can scroll to it.
         */
        @SerializedName("schedule_date")
        private String scheduleDate;

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getScheduleDate() {
            return scheduleDate;
        }

        public void setScheduleDate(String scheduleDate) {
            this.scheduleDate = scheduleDate;
        }

        @Override
        public String toString() {
            return "TuneHistoryModel{schedule_id='" + scheduleId + "', title='" + title
                    + "', pic_url='" + picUrl + "', schedule_date='" + scheduleDate + "'}";
        }
    }
}
