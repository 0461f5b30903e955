/*
 * Holds one teacher entry as Gson fills it from JSON keys such as teacher_id, rate and auth tags,
 * and reports its view type to a multi-type adapter list through getItemType. The type comes from
 * the constructor or setModelType, with TYPE_TEACHER_LIST and TYPE_TEACHER_LIST_MORE as the
 * declared values. The thumbnail and rate getters fill in defaults, so neither ever returns null.
 */
package com.pelnonor.pandastudent.timetable.model;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.util.UserDataPrefs;

public class TeachersModel implements MultiItemEntity {
    public static final int TYPE_TEACHER_LIST = 0;
    public static final int TYPE_TEACHER_LIST_MORE = 1;

    @SerializedName(value = "teacher_id")
    private String teacherId;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "thumb")
    private String thumb;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "college")
    private String college;
    @SerializedName(value = "teacher_rate")
    private String teacherRate;
    @SerializedName(value = "auth_tags")
    private String authTags;
    @SerializedName(value = "auth_tag")
    private String authTag;
    @SerializedName(value = "liked")
    private boolean liked;
    //　Type Flag
    private int modelType = TYPE_TEACHER_LIST;

    public TeachersModel(int modelType) {
        this.modelType = modelType;
    }

    public String getAuthTag() {
        return authTag;
    }

    public String getAuthTags() {
        return authTags;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null or empty thumb gives "", a value starting with "http" (which also covers https) is
     * returned unchanged, and any other value is treated as a relative path appended to the
     * image_service prefix stored in UserDataPrefs; e.g. thumb "t/1.png" with stored prefix P
     * gives P followed by "t/1.png".
     */
    public String getThumb(Context context) {
        if (TextUtils.isEmpty(thumb)) return "";
        if (thumb.startsWith("http")) return thumb;

        return (String) UserDataPrefs.get(context, "image_service", "")
                + thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    /**
     * Null and empty both fall back to "0", so callers that display or parse the rate always get a
     * value.
     */
    public String getTeacherRate() {
        if (teacherRate != null && !TextUtils.isEmpty(teacherRate)) {
            return teacherRate;
        }
        return "0";
    }

    public void setTeacherRate(String teacherRate) {
        this.teacherRate = teacherRate;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    /**
     * The adapter picks the item layout from this value, which is always the current modelType.
     */
    @Override
    public int getItemType() {
        return this.modelType;
    }

}
