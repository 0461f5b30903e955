/*
 * Parses a list of bill records together with an optional error list. Each BillsModel holds
 * display strings for one record. A thumbnail path that does not start with "http" gets the
 * "image_service" prefix from UserDataPrefs. That lookup uses the context from LibBaseApplication,
 * so callers pass no Context. Both types are Serializable, so a whole order list can be serialized
 * at once.
 */
package com.pelnonor.pandastudent.mine.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.LibBaseApplication;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {
    @SerializedName("bills")
    private List<BillsModel> bills;

    @SerializedName("errors")
    private List<ErrorsModel> errors;


    public List<BillsModel> getBills() {
        return bills;
    }

    public void setBills(List<BillsModel> bills) {
        this.bills = bills;
    }

    /**
     * Success when errors is null or empty.
     */
    public boolean isSuccess() {
        return errors == null || errors.isEmpty();
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }


    /**
     * Static nested class, so it is built and serialized with no enclosing OrderModel instance.
     */
    public static class BillsModel implements Serializable {

        /**
         * Time and counts are kept as the server's strings; nothing here parses them.
         */
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("lesson_count")
        private String lessonCount;
        @SerializedName("course_name")
        private String courseName;
        @SerializedName("thumb")
        private String thumb;
        @SerializedName("free_count")
        private String freeCount; // 试听课课程数量

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLessonCount() {
            return lessonCount;
        }

        public void setLessonCount(String lessonCount) {
            this.lessonCount = lessonCount;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        /**
         * A thumb that does not start with "http" is treated as relative and gets the stored image
         * prefix (default "") put in front, so prefix P and "c.png" give P + "c.png". Values that
         * start with "http" pass through unchanged.
         */
        public String getThumb() {
            if(!thumb.startsWith("http")){
                return (String)UserDataPrefs.get(LibBaseApplication.getContext(),"image_service","")+thumb;
            }
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        /**
         * Maps null to "", so callers can show the value directly.
         */
        public String getFreeCount() {
            return freeCount == null ? "" : freeCount;
        }
    }
}
