/*
 * Request body for registration, filled by RegisterActivity from its form and serialized under the
 * keys named by the Gson SerializedName annotations. Flags are kept as ints so the sent values
 * stay numeric, and hasPiano() and hasUsed() turn them into booleans.
 */
package com.pelnonor.pandastudent.register.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserBodyModel implements Serializable {

    /**
     * name : 学生姓名
     * age : 年龄
     * school_age : 学琴几年
     * email: 邮箱
     * facebook: facebook
     * wechat: 微信
     */
    @SerializedName("name")
    private String name;

    @SerializedName("age")
    private int age;

    @SerializedName("school_age")
    private int schoolAge;

    @SerializedName("email")
    private String email;

    @SerializedName("facebook")
    private String facebook;

    @SerializedName("wechat")
    private String wechat;

    @SerializedName("has_piano")
    private int hasPiano;

    /**
     * Starts at -1 so an untouched answer is sent as -1, which differs from an explicit 0;
     * hasUsed() is true only for 1, so both -1 and 0 read as false.
     */
    @SerializedName("has_used")
    private int hasUsed = -1;

    @SerializedName("thumb")
    private int thumb;

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }

    public boolean hasPiano() {
        // Any value other than 1, including the default 0, reads as false.
        return hasPiano == 1;
    }

    public void setHasPiano(int hasPiano) {
        this.hasPiano = hasPiano;
    }

    public boolean hasUsed() {
        return hasUsed == 1;
    }

    public void setHasUsed(int hasUsed) {
        this.hasUsed = hasUsed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSchoolAge() {
        return schoolAge;
    }

    public void setSchoolAge(int schoolAge) {
        this.schoolAge = schoolAge;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
