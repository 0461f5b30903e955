/*
 * Parses one page of teachers from JSON, along with a count and an optional error list. Each
 * nested TeacherModel keeps its own like flag and builds its picture URL. A relative picture path
 * gets the "image_service" prefix read from UserDataPrefs. The outer and nested types are both
 * Serializable, so a page can be serialized with its teachers.
 */
package com.pelnonor.pandastudent.mine.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class FollowTeacherModel implements Serializable {

    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    @SerializedName("errors")
    private List<ErrorsModel> errors;

    @SerializedName("teachers")
    private List<TeacherModel> teacherModels;

    public List<TeacherModel> getFollows() {
        return teacherModels;
    }

    /**
     * A missing or empty errors list means success.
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
     * Inner (non-static) class, so each instance belongs to an enclosing FollowTeacherModel. It
     * must be Serializable too for the outer model's teacher list to serialize.
     */
    public class TeacherModel implements Serializable {
        /**
         * Set to true when an instance is built through the constructor; setLiked changes only
         * this local flag.
         */
        @SerializedName("is_liked")
        private boolean isLiked = true;

        @SerializedName("teacher_id")
        private int teacherId;

        @SerializedName("thumb")
        private String teacherPic;

        @SerializedName("name")
        private String teacherName;

        @SerializedName("teacher_rate")
        private String teacherRate;

        public TeacherModel(int id, String pic, String name) {
            teacherId = id;
            teacherPic = pic;
            teacherName = name;
        }

        public boolean isLiked() {
            return isLiked;
        }

        public void setLiked(boolean liked) {
            isLiked = liked;
        }

        /**
         * Null or empty gives "". A value starting with "http" is returned unchanged. Any other
         * value gets the "image_service" string from UserDataPrefs (default "") put in front, so
         * stored prefix P and thumb "a.png" give P + "a.png". The Context is used only for that
         * lookup.
         */
        public String getTeacherPic(Context mContext) {
            if(TextUtils.isEmpty(teacherPic)){
                return "";
            }else if(teacherPic.startsWith("http")){
                return teacherPic;
            }else {
                return (String) UserDataPrefs.get(mContext,"image_service","")+teacherPic;
            }
        }

        public String getTeacherName() {
            return teacherName;
        }

        public int getTeacherId() {
            return teacherId;
        }
    }
}
