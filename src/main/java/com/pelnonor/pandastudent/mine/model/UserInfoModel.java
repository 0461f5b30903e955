/*
 * Parses a user info reply: a data object with name, picture, signature and practice statistics,
 * plus an error list. The shortcut getters on the outer model read straight through data. addError
 * lets code append errors locally and creates the list on first use. Success here needs an errors
 * list that is present and empty, while the other models in this package also accept null.
 * UserInfo can also be filled from a Parcel in a fixed field order.
 */
package com.pelnonor.pandastudent.mine.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoModel implements Serializable {

    /**
     * Constant key string exposed to callers; nothing in this class reads it.
     */
    public final static String KEY_USER_INFO_MODEL = "UserInfoModel";
    @SerializedName("data")
    private UserInfo data;

    @SerializedName("errors")
    private List<ErrorsModel> errors;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }


    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    /**
     * Creates the list lazily, so adding works even on a model parsed with no errors key. After
     * any add, isSuccessful returns false.
     */
    public void addError(ErrorsModel errorsModel) {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        errors.add(errorsModel);
    }

    /**
     * This getter and the three after it read data directly, so data must already be set.
     */
    public String getTotalTime() {
        return data.totalTime;
    }

    public String getCourseCount() {
        return data.courseCount;
    }

    public String getExerciseTimesTotal() {
        return data.exerciseTimesTotal;
    }

    public String getUserName() {
        return data.name;
    }

    /**
     * A null list gives false, so the reply must include an errors array to succeed. For example,
     * "errors": [] gives true, while a missing key gives false.
     */
    public boolean isSuccessful() {
        return errors != null && errors.size() == 0;
    }

    /**
     * Static nested and Serializable, so it is serialized along with the outer model's data field.
     */
    public static class UserInfo implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("thumb")
        private String thumb;
        @SerializedName("signature")
        private String signature;
        /**
         * Counts and times are kept as the server's strings; nothing here converts them.
         */
        @SerializedName("exercise_times_week")
        private String exerciseTimesWeek;
        @SerializedName("exercise_times_total")
        private String exerciseTimesTotal;
        @SerializedName("leave_count")
        private String leaveCount;
        @SerializedName("course_count")
        private String courseCount;
        @SerializedName("total_time")
        private String totalTime;
        @SerializedName("level")
        private String level;
        @SerializedName("attribute_title")
        private String attributeTitle;

        /**
         * The only getter in UserInfo that maps null to "".
         */
        public String getAttributeTitle() {
            return attributeTitle == null ? "" : attributeTitle;
        }

        public void setAttributeTitle(String attributeTitle) {
            this.attributeTitle = attributeTitle;
        }

        public String getCourseCount() {
            return courseCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getExerciseTimesWeek() {
            return exerciseTimesWeek;
        }

        public void setExerciseTimesWeek(String exerciseTimesWeek) {
            this.exerciseTimesWeek = exerciseTimesWeek;
        }

        public String getExerciseTimesTotal() {
            return exerciseTimesTotal;
        }

        public void setExerciseTimesTotal(String exerciseTimesTotal) {
            this.exerciseTimesTotal = exerciseTimesTotal;
        }

        public String getLeaveCount() {
            return leaveCount;
        }

        public void setLeaveCount(String leaveCount) {
            this.leaveCount = leaveCount;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(String totalTime) {
            this.totalTime = totalTime;
        }

        /**
         * Package-private no-arg constructor; fields stay null until Gson or the setters fill
         * them.
         */
        UserInfo() {
        }

        /**
         * Reads nine strings in this exact order, with level read before totalTime, so whatever
         * wrote the Parcel must use the same order. attributeTitle is not read and stays null, so
         * getAttributeTitle returns "".
         */
        UserInfo(Parcel source) {
            name = source.readString();
            thumb = source.readString();
            signature = source.readString();
            exerciseTimesWeek = source.readString();
            exerciseTimesTotal = source.readString();
            leaveCount = source.readString();
            courseCount = source.readString();
            level = source.readString();
            totalTime = source.readString();
        }

    }
}
