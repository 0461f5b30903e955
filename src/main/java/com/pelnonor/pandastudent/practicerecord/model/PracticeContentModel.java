/*
 * Gson-mapped detail of one practice session as returned by the schedule-detail call: a
 * ScheduleModel with the session's times, names, notes and ratings, plus lists of user comments
 * and updated tunes and the server's error list. The nested classes are plain data holders that
 * Gson fills through the @SerializedName keys, so renaming a Java field is harmless but changing a
 * key string breaks parsing. ScheduleModel adds display logic on top of the raw data. It formats
 * the course name with its count, clamps ratings into 0 to 5, decides whether a teacher rating
 * exists, and turns a relative thumb path into a full address using a domain read from user
 * preferences.
 */
package com.pelnonor.pandastudent.practicerecord.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class PracticeContentModel implements Serializable {

    /**
     * Null when the reply has no schedule key; getSchedule then returns null, so callers must
     * check it before using the helpers on ScheduleModel.
     */
    @SerializedName("schedule")
    private ScheduleModel schedule;
    /**
     * Primitive ints stay 0 when the reply omits sNum or wNum, so a missing key cannot be told
     * apart from a real zero.
     */
    @SerializedName("sNum")
    private int sNum;
    @SerializedName("wNum")
    private int wNum;

    /**
     * Shares the user_comment key with ScheduleModel.userComment, but here it is parsed as a list
     * of UserCommentBean objects while the nested one is a plain string. The JSON shape at each
     * level must match its field type or Gson fails to parse the reply.
     */
    @SerializedName("user_comment")
    private List<UserCommentBean> userComment;
    /**
     * Null rather than an empty list when the key is absent, as with the other list fields.
     */
    @SerializedName("updated_tunes")
    private List<UpdatedModel> updatedTunes;

    @SerializedName("errors")
    private List<ErrorsModel> errors;

    public ScheduleModel getSchedule() {
        return schedule;
    }

    public void setSchedule(ScheduleModel schedule) {
        this.schedule = schedule;
    }

    public int getSNum() {
        return sNum;
    }

    public void setSNum(int sNum) {
        this.sNum = sNum;
    }

    public int getWNum() {
        return wNum;
    }

    public void setWNum(int wNum) {
        this.wNum = wNum;
    }

    public List<UserCommentBean> getUserComment() {
        return userComment;
    }

    public void setUserComment(List<UserCommentBean> userComment) {
        this.userComment = userComment;
    }

    public List<UpdatedModel> getUpdatedTunes() {
        return updatedTunes;
    }

    public void setUpdatedTunes(List<UpdatedModel> updatedTunes) {
        this.updatedTunes = updatedTunes;
    }


    /**
     * Counts as success when the errors key is absent or its list is empty; FollowModel treats a
     * missing list the opposite way.
     */
    public boolean isSuccess() {
        return errors == null || errors.isEmpty();
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    /**
     * Four separate teacher scores held as floats; Gson leaves any score the reply omits at 0.
     */
    public static class NewTeacherRate implements Serializable {

        @SerializedName("attitude_score")
        private float attitudeScore;
        @SerializedName("interaction_score")
        private float interactionScore;
        @SerializedName("standard_score")
        private float standardScore;
        @SerializedName("network_score")
        private float networkScore;

        public float getAttitudeScore() {
            return attitudeScore;
        }

        public void setAttitudeScore(float attitudeScore) {
            this.attitudeScore = attitudeScore;
        }

        public float getInteractionScore() {
            return interactionScore;
        }

        public void setInteractionScore(float interactionScore) {
            this.interactionScore = interactionScore;
        }

        public float getStandardScore() {
            return standardScore;
        }

        public void setStandardScore(float standardScore) {
            this.standardScore = standardScore;
        }

        public float getNetworkScore() {
            return networkScore;
        }

        public void setNetworkScore(float networkScore) {
            this.networkScore = networkScore;
        }
    }

    /**
     * Apart from getCourseName, getTeacherRate, hasRateTeacher and getThumb, its accessors pass
     * fields through unchanged. courseNum and newTeacherRate have no setters, so only Gson fills
     * them.
     */
    public static class ScheduleModel implements Serializable {

        @SerializedName("college")
        private String college;// 院校

        @SerializedName("radio_time")
        private String radioTime;

        @SerializedName("thumb")
        private String thumb;

        @SerializedName("user_note")
        private String userNote;

        @SerializedName("user_comment")
        private String userComment;

        @SerializedName("user_radio_comment")
        private String userRadioComment;

        @SerializedName("schedule_id")
        private int scheduleId;
        @SerializedName("course_name")
        private String courseName;
        @SerializedName("course_num")
        private String courseNum;
        /**
         * Parsed as an int, so the start_timestamp value must fit in 32 bits for Gson to read it.
         */
        @SerializedName("start_timestamp")
        private int startTimestamp;
        @SerializedName("start_date")
        private String startDate;

        @SerializedName("start_weekday")
        private String startWeekday;
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("end_time")
        private String endTime;
        @SerializedName("user_name")
        private String userName;
        @SerializedName("teacher_name")
        private String teacherName;

        /**
         * Null when the reply omits new_teacher_rate; the four score getters below read through it
         * directly.
         */
        @SerializedName("new_teacher_rate")
        private NewTeacherRate newTeacherRate;
        @SerializedName("teacher_comment")
        private String teacherComment;
        /**
         * Raw value as sent. getTeacherRate clamps it for display, while hasRateTeacher reads it
         * unclamped.
         */
        @SerializedName("teacher_rate")
        private float teacherRate;
        @SerializedName("teacher_id")
        private int teacherId;

        /**
         * Primitive, so a missing is_liked key reads as false; setLiked changes only this local
         * copy.
         */
        @SerializedName("is_liked")
        private boolean isLiked;

        public NewTeacherRate getNewTeacherRate() {
            return newTeacherRate;
        }

        /**
         * Delegates to newTeacherRate with no null check, so this getter and the next three need
         * getNewTeacherRate to be non-null before they are called.
         */
        public float getAttitudeScore() {
            return newTeacherRate.getAttitudeScore();
        }

        public float getInteractionScore() {
            return newTeacherRate.getInteractionScore();
        }

        public float getStandardScore() {
            return newTeacherRate.getStandardScore();
        }

        public float getNetworkScore() {
            return newTeacherRate.getNetworkScore();
        }

        public String getCollege() {
            return college;
        }

        public void setCollege(String college) {
            this.college = college;
        }

        public String getRadioTime() {
            return radioTime;
        }

        public void setRadioTime(String radioTime) {
            this.radioTime = radioTime;
        }

        public int getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(int scheduleId) {
            this.scheduleId = scheduleId;
        }

        /**
         * The count is matched as exact text, so only "0.0", "0.00", "1.0" and "1.00" suppress it.
         * For example, name "Piano" with a courseNum of "2.00" gives "Piano x 2.00", while "1"
         * without decimals gives "Piano x 1".
         */
        public String getCourseName() {
            // A course count of 1 or 0 is not shown after the name
            if (TextUtils.equals("1.0", getCourseNum()) || TextUtils.equals("1.00", getCourseNum())
                    || TextUtils.equals("0.0", getCourseNum()) || TextUtils.equals("0.00", getCourseNum())) {
                return courseName;
            }

            return String.format("%s x %s", courseName, courseNum);
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getStartTimestamp() {
            return startTimestamp;
        }

        public void setStartTimestamp(int startTimestamp) {
            this.startTimestamp = startTimestamp;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getStartWeekday() {
            return startWeekday;
        }

        public void setStartWeekday(String startWeekday) {
            this.startWeekday = startWeekday;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherComment() {
            return teacherComment;
        }

        public void setTeacherComment(String teacherComment) {
            this.teacherComment = teacherComment;
        }

        /**
         * Clamps the raw rate into 0 to 5: -2 gives 0, 7.5 gives 5, and 3.5 passes through
         * unchanged.
         */
        public float getTeacherRate() {
            if (teacherRate <= 0) {
                return 0;
            } else if (teacherRate > 5) {
                return 5;
            }
            return teacherRate;
        }

        /**
         * Returns false only when teacherRate is exactly 0 and no newTeacherRate object was sent;
         * either one alone counts as rated. A negative raw rate such as -1 also counts as rated,
         * even though getTeacherRate shows it as 0.
         */
        public boolean hasRateTeacher() {
            // 老师没打分
            boolean canRate = teacherRate == 0 && (newTeacherRate == null);

            return !canRate;
        }

        public void setTeacherRate(float teacherRate) {
            this.teacherRate = teacherRate;
        }

        public String getUserNote() {
            return userNote;
        }

        public void setUserNote(String userNote) {
            this.userNote = userNote;
        }

        public String getUserRadioComment() {
            return userRadioComment;
        }

        public void setUserRadioComment(String userRadioComment) {
            this.userRadioComment = userRadioComment;
        }

        public String getUserComment() {
            return userComment;
        }

        public void setUserComment(String userComment) {
            this.userComment = userComment;
        }

        private String getCourseNum() {
            return courseNum;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        /**
         * A null or empty thumb gives an empty string. A value beginning with http, which also
         * covers https, is returned as is.
         */
        public String getThumb(Context context) {
            if (TextUtils.isEmpty(thumb)) {
                return "";
            }
            if (thumb.startsWith("http")) {
                return thumb;
            }
            // Relative paths are prefixed with the stored image service domain
            String imageDomain = (String) UserDataPrefs.get(context, "image_service", "");
            // Joined by plain concatenation, so any slash between domain and path must already be
            // in one of the two values. For example, domain D without a trailing slash plus thumb
            // img/a.jpg gives Dimg/a.jpg.
            return imageDomain + thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public boolean isLiked() {
            return isLiked;
        }

        public void setLiked(boolean liked) {
            isLiked = liked;
        }

    }


    /**
     * One updated-tune entry. Every field is kept as a String, so ids and flags such as is_updated
     * need converting by the caller before numeric or boolean use.
     */
    public static class UpdatedModel implements Serializable {

        @SerializedName("id")
        private String id;
        @SerializedName("status")
        private String status;
        @SerializedName("user_id")
        private String userId;
        /**
         * A String here, though ScheduleModel.scheduleId is an int, so comparing the two needs a
         * conversion.
         */
        @SerializedName("schedule_id")
        private String scheduleId;
        @SerializedName("tip")
        private String tip;
        @SerializedName("pic_url")
        private String picUrl;
        @SerializedName("tune_id")
        private String tuneId;
        @SerializedName("is_updated")
        private String isUpdated;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getTuneId() {
            return tuneId;
        }

        public void setTuneId(String tuneId) {
            this.tuneId = tuneId;
        }

        public String getIsUpdated() {
            return isUpdated;
        }

        public void setIsUpdated(String isUpdated) {
            this.isUpdated = isUpdated;
        }
    }

    /**
     * One rating entry from the top-level user_comment list; its rate is clamped on read much like
     * the teacher rate.
     */
    public static class UserCommentBean implements Serializable {

        @SerializedName("id")
        private String id;
        @SerializedName("schedule_id")
        private String scheduleId;
        @SerializedName("type")
        private String type;
        @SerializedName("rate")
        private float rate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Clamps to 0 to 5: 0 or below gives 0, and 5 or above gives 5, so 4.2 stays 4.2 and 6
         * becomes 5. Exactly 5 takes the upper branch but yields the same number.
         */
        public float getRate() {
            if (rate <= 0) {
                return 0;
            } else if (rate >= 5) {
                return 5;
            }
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }
    }


}
