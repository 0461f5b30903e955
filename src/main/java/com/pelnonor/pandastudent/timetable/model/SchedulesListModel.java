/*
 * Maps a schedules response into a list of ScheduleModel rows plus an errors list. Unlike the row
 * class in CourseListModel, this ScheduleModel is static and takes teacher_id as an int. It also
 * carries report data such as teacher comment visibility, a teacher rating, a new-report flag and
 * a radio comment. Its course name, thumbnail URL and status enum helpers follow the same rules as
 * in CourseListModel.
 */
package com.pelnonor.pandastudent.timetable.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class SchedulesListModel implements Serializable {

    @SerializedName(value = "schedules")
    private List<ScheduleModel> schedules;

    public List<ScheduleModel> getSchedules() {
        return schedules;
    }

    /**
     * Null or empty errors both count as success.
     */
    public boolean isSuccess() {
        return errors == null || errors.isEmpty();
    }

    @SerializedName(value = "errors")
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    /**
     * Static, so Gson and callers can create it without a SchedulesListModel instance. Most fields
     * can only be read from outside, through getters.
     */
    public static class ScheduleModel implements Serializable {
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
        @SerializedName("teacher_id")
        private int teacherId;
        @SerializedName("teacher_thumb")
        private String teacherThumb;
        @SerializedName("status")
        private String status;
        @SerializedName("is_show_teacher_comment")
        private int showTeacherComment;
        @SerializedName("teacher_rate")
        private String teacherRate;

        @SerializedName(value = "schedule_title_long")
        private String scheduleTitleLong;

        /**
         * Null becomes "", so the value can be shown without a check.
         */
        public String getScheduleTitleLong() {
            return scheduleTitleLong == null ? "" : scheduleTitleLong;
        }

        public void setScheduleTitleLong(String scheduleTitleLong) {
            this.scheduleTitleLong = scheduleTitleLong;
        }


        @SerializedName(value = "schedule_title")
        private String scheduleTitle;

        public String getScheduleTitle() {
            return scheduleTitle == null ? "" : scheduleTitle;
        }

        public void setScheduleTitle(String scheduleTitle) {
            this.scheduleTitle = scheduleTitle;
        }

        @SerializedName(value = "sign")
        private String sign;

        public String getSign() {
            return sign;
        }

        public int getTeacherId() {
            return teacherId;
        }

        /**
         * Returns true when is_show_teacher_comment is 0, and false for any other value, including
         * 1.
         */
        public boolean getIsShowed() {

            if (showTeacherComment == 0) {
                return true;
            } else {
                return false;
            }
        }

        public void setShowTeacherComment(int showTeacherComment) {
            this.showTeacherComment = showTeacherComment;
        }

        /**
         * A teacher_rate of null or "" counts as not commented; any other text, even "0", counts
         * as commented.
         */
        public boolean getIsCommented() {
            return !TextUtils.isEmpty(teacherRate);
        }

        /**
         * Gson sets this from the "is_new" key.
         */
        @SerializedName(value = "is_new")
        private boolean isNewReport;
        @SerializedName(value = "current_time")
        private int currentTime;

        public int getCurrentTime() {
            return currentTime;
        }

        @SerializedName(value = "user_radio_comment")
        private String userRadioComment;

        public int getScheduleId() {
            return scheduleId;
        }


        /**
         * Same rule as in CourseListModel: a courseNum of "1.0", "1.00", "0.0" or "0.00" gives the
         * bare name, and anything else appends it. For example, "Drums" with "3.00" gives "Drums x
         * 3.00".
         */
        public String getCourseName() {
            if (TextUtils.equals("1.0", getCourseNum()) || TextUtils.equals("1.00", getCourseNum()) ||
                    TextUtils.equals("0.0", getCourseNum()) || TextUtils.equals("0.00", getCourseNum())) {
                return courseName;
            }
            return String.format("%s x %s", courseName, courseNum);
        }

        public int getStartTimestamp() {
            return startTimestamp;
        }


        public String getStartDate() {
            return startDate;
        }

        public String getStartWeekday() {
            return startWeekday;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }


        /**
         * An empty thumb gives "". A value with an "http" prefix is kept as is; otherwise the
         * stored "image_service" value, which defaults to empty, is put in front, so with no
         * stored value the relative path comes back unchanged.
         */
        public String getTeacherThumb(Context context) {
            if (TextUtils.isEmpty(teacherThumb)) {
                return "";
            }
            return teacherThumb.startsWith("http") ? teacherThumb : ((String) UserDataPrefs.get(context, "image_service", "")) + teacherThumb;
        }


        public String getStatus() {
            return status;
        }

        /**
         * Parses the argument rather than the status field. Non-numeric or null text throws
         * NumberFormatException, and an unknown code gives null.
         */
        public ScheduleBeanStatusEnum getStatusEnum(String status) {
            return ScheduleBeanStatusEnum.fromIndex(Integer.valueOf(status));
        }

        public String getCourseId() {
            return courseId;
        }


        /**
         * Private; read only by getCourseName.
         */
        private String getCourseNum() {
            return courseNum;
        }

        public String getUserRadioComment() {
            return userRadioComment;
        }

        public boolean isNewReport() {
            return isNewReport;
        }

        /**
         * A separate copy of the status enum nested in this ScheduleModel. Its constants are a
         * different type from CourseListModel.ScheduleBeanStatusEnum and cannot be compared with
         * them directly.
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
             * The first match in declaration order wins, so 0 maps to Order and Default is never
             * returned; codes such as 3 return null.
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
             * Changes the shared constant for every caller in the process; setIndex also changes
             * what fromIndex matches.
             */
            public void setName(String name) {
                this.name = name;
            }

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

}
