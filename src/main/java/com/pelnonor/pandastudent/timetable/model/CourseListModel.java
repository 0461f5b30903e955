/*
 * Maps a course list response: the user's status, scheduled courses, teachers and any errors. Each
 * ScheduleModel is an inner class bound to its CourseListModel. It carries its own userStatus,
 * which together with its course type picks the list row type that getItemType returns, using the
 * TYPE_COURSE constants declared here. The schedule getters also derive display values: a course
 * name with a count suffix, a full thumbnail URL built from a stored image host, and a status enum
 * looked up by number.
 */
package com.pelnonor.pandastudent.timetable.model;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class CourseListModel implements Serializable {
    @SerializedName("user_status")
    private int userStatus;

    @SerializedName("user_courses")
    private List<ScheduleModel> schedules;


    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }


    public List<ScheduleModel> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScheduleModel> schedules) {
        this.schedules = schedules;
    }

    /**
     * Null and empty errors both count as success, so a response without an errors key is treated
     * as successful.
     */
    public boolean isSuccess() {
        return errors == null || errors.isEmpty();
    }

    @SerializedName(value = "errors")
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    @SerializedName(value = "teachers")
    private List<TeachersModel> teachers;

    public List<TeachersModel> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeachersModel> teachers) {
        this.teachers = teachers;
    }

    /**
     * Paid means userStatus is exactly 0; every non-zero value counts as not paid.
     */
    public boolean isPaidUser() {
        return userStatus == 0;
    }

    /**
     * Row type codes returned by ScheduleModel.getItemType. Values 4 to 6 are chosen from the
     * row's userStatus; for any other status the server's course_type is returned as is.
     */
    public static final int TYPE_COURSE_NORMAL = 1;
    public static final int TYPE_COURSE_TEST = 2;
    public static final int TYPE_COURSE_DEVICE = 3;
    public static final int TYPE_COURSE_GUIDE_TEST = 4;
    public static final int TYPE_COURSE_GUIDE_CALL = 5;
    public static final int TYPE_COURSE_GUIDE_ORDER = 6;


    /**
     * ScheduleModel is a non-static inner class, so it can only be built through an instance like
     * this one; the argument becomes the row's userStatus.
     */
    public ScheduleModel newScheduleModel(int userStatus) {
        return new ScheduleModel(userStatus);
    }


    /**
     * One scheduled lesson. It implements MultiItemEntity so that a multi-type list adapter can
     * pick a layout per row from getItemType.
     */
    public class ScheduleModel implements MultiItemEntity, Serializable {
        @SerializedName("schedule_id")
        private int scheduleId;
        @SerializedName("course_id")
        private String courseId;
        @SerializedName("course_name")
        private String courseName;
        @SerializedName("course_num")
        private String courseNum;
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
        @SerializedName("teacher_name")
        private String teacherName;
        @SerializedName("teacher_thumb")
        private String teacherThumb;
        @SerializedName("duration")
        private int duration;
        @SerializedName("status")
        private String status;
        @SerializedName("img_is_uploaded")
        private String imgIsUploaded; // "1" = uploaded
        @SerializedName("course_type")
        private int courseType;
        @SerializedName("schedule_title")
        private String scheduleTitle;

        @SerializedName(value = "current_time")
        private int currentTime;
        @SerializedName(value = "is_liked")
        private boolean isLiked;

        /**
         * Returns an empty string instead of null, so callers can display it without a check.
         */
        public String getScheduleTitle() {
            return scheduleTitle == null ? "" : scheduleTitle;
        }

        public void setScheduleTitle(String scheduleTitle) {
            this.scheduleTitle = scheduleTitle;
        }


        @SerializedName("teacher_id")
        private String teacherId;

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public boolean isLiked() {
            return isLiked;
        }

        /**
         * Has no JSON name annotation and is set through the constructor; getItemType reads it to
         * choose the guide rows.
         */
        private int userStatus;

        public ScheduleModel(int userStatus) {
            this.userStatus = userStatus;
        }

        @SerializedName("user_note")
        private String userNote;

        public int getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(int currentTime) {
            this.currentTime = currentTime;
        }

        public int getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(int scheduleId) {
            this.scheduleId = scheduleId;
        }

        /**
         * Omits the count suffix when courseNum is one of the four texts 1.0, 1.00, 0.0 or 0.00.
         * For example, name "Piano" with courseNum "2.0" gives "Piano x 2.0", while with "1.00" it
         * gives "Piano". Any other text, such as "1" or null, falls through to the suffixed form,
         * where null is printed as the word null.
         */
        public String getCourseName() {
            if (TextUtils.equals("1.0", getCourseNum()) || TextUtils.equals("1.00", getCourseNum()) ||
                    TextUtils.equals("0.0", getCourseNum()) || TextUtils.equals("0.00", getCourseNum())) {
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

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        /**
         * An empty or null thumb gives an empty string. A value starting with "http" is returned
         * as is; otherwise the stored "image_service" preference, which defaults to empty, is put
         * in front. For example, with that preference set to host H, "/t.png" becomes H followed
         * by "/t.png".
         */
        public String getTeacherThumb(Context context) {
            if (TextUtils.isEmpty(teacherThumb)) {
                return "";
            }
            return teacherThumb.startsWith("http") ? teacherThumb : ((String) UserDataPrefs.get(context, "image_service", "")) + teacherThumb;
        }

        public void setTeacherThumb(String teacherThumb) {
            this.teacherThumb = teacherThumb;
        }


        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Parses the argument, not the status field, as an integer and looks it up with fromIndex.
         * Null or non-numeric text throws NumberFormatException, and a number that matches no
         * constant returns null.
         */
        public ScheduleBeanStatusEnum getStatusEnum(String status) {
            return ScheduleBeanStatusEnum.fromIndex(Integer.valueOf(status));
        }

        public String getImgIsUploaded() {
            return imgIsUploaded;
        }

        public void setImgIsUploaded(String imgIsUploaded) {
            this.imgIsUploaded = imgIsUploaded;
        }

        /**
         * True only when the field is exactly "1"; null or any other text gives false.
         */
        public boolean getImsgIsUploaded() {
            return imgIsUploaded != null && imgIsUploaded.equals("1");

        }


        public String getUserNote() {

            return userNote;
        }

        public void setUserNote(String userNote) {
            this.userNote = userNote;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String id) {
            this.courseId = id;
        }

        /**
         * Private; read only by getCourseName to decide whether to add the suffix.
         */
        private String getCourseNum() {
            return courseNum;
        }

        public int getCourseType() {
            return courseType;
        }

        /**
         * userStatus 1 gives TYPE_COURSE_GUIDE_TEST (4), 3 gives TYPE_COURSE_GUIDE_CALL (5), and 6
         * gives TYPE_COURSE_GUIDE_ORDER (6). Any other status, such as 0, returns courseType
         * unchanged, so a course_type of 2 yields TYPE_COURSE_TEST.
         */
        @Override
        public int getItemType() {
            if (userStatus == 1) {
                return TYPE_COURSE_GUIDE_TEST;
            } else if (userStatus == 3) {
                return TYPE_COURSE_GUIDE_CALL;
            } else if (userStatus == 6) {
                return TYPE_COURSE_GUIDE_ORDER;
            } else {
                return courseType;
            }
        }
    }


    /**
     * Schedule status codes with display names; Order and Default share index 0.
     */
    public enum ScheduleBeanStatusEnum {
        Order("预约", 0),
        OrderSuccess("预约成功", 1),
        HavingClassNow("正在上课", 2),
        NormalClassEnd("正常上课结束", -1),
        LeaveClassEnd("请假结束", -2),
        AbSent("缺席", -4),
        Default("默认", 0);
        String name;
        int index;

        ScheduleBeanStatusEnum(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Scans in declaration order and returns the first match, so 0 always resolves to Order,
         * never Default. An index with no constant, such as -3, returns null.
         */
        public static ScheduleBeanStatusEnum fromIndex(int index) {
            for (ScheduleBeanStatusEnum type : ScheduleBeanStatusEnum.values()) {
                if (type.getIndexInt() == index) {
                    return type;
                }
            }
            return null;
        }


        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so this setter and setIndex change the name
         * or index for every user of the constant in the process. A changed index also changes
         * what fromIndex matches.
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Decimal text of the index, for example "-4" for AbSent.
         */
        public String getIndexStr() {
            return index + "";
        }

        public int getIndexInt() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }


    }


}
