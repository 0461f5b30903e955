/*
 * Holds user profile and attribution attributes under the server's JSON key names: country code,
 * login uuid, channels, phone, pay status, level, gender, grade, birthday and milestone times.
 * Almost everything stays a raw string with no parsing or validation. Only the country code is
 * mapped from null, and lessonCount is the one numeric field.
 */
package com.pelnonor.pandastudent.mine.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
    /**
     * Constant key string exposed to callers; the class itself never uses it.
     */
    public final static String KEY_USER_PROFILE = "userProfile";
    //国家code
    @SerializedName("country_code")
    private String countryCode;

    //登录的uuid
    @SerializedName("uuid")
    private String uuid;

    //下载渠道
    @SerializedName("channel")
    private String channel;

    //渠道值
    @SerializedName("fchannel")
    private String fChannel;

    //手机号码
    @SerializedName("phoneNumber")
    private String phoneNumber;

    //用户状态
    @SerializedName("user_pay_status")
    private String userStatus;

    //下单的钢琴+时间
    @SerializedName("pa_piano_date")
    private String pianoDate;

    //用户水平
    @SerializedName("pa_user_level")
    private String userLevel;

    //性别
    @SerializedName("pa_user_gender")
    private String userGender;

    // 年级
    @SerializedName("pa_user_grade")
    private String userGrade;

    // 已上课课程数
    @SerializedName("pa_lesson_count")
    private int lessonCount;

    // 用户生日
    @SerializedName("pa_user_birthday")
    private String userBirthday;

    // 内购过的商品第一次购买时间
    @SerializedName("pa_first_pay_time")
    private String firstPayTime;

    // 用户注册时间
    @SerializedName("pa_user_signup_time")
    private String userSignupTime;

    // 用户第一次完成体验课的时间
    @SerializedName("pa_user_first_complete_exp_time")
    private String userFirstCompleteExpTime;

    // 用户第一次完成正式课的时间
    @SerializedName("pa_user_first_complete_formal_time")
    private String userFirstCompleteFormalTime;

    /**
     * Maps null to "", so callers can compare or join the value without a null check. No other
     * getter in this class does this.
     */
    public String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * channel and fChannel come from separate JSON keys ("channel" and "fchannel") and are kept
     * independent of each other.
     */
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getfChannel() {
        return fChannel;
    }

    public void setfChannel(String fChannel) {
        this.fChannel = fChannel;
    }

    /**
     * This field's JSON key is camelCase "phoneNumber", unlike the snake_case keys of the other
     * fields. The payload must use that exact spelling for the field to be filled.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The pay status is an opaque string; no values are checked or mapped here.
     */
    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Read from "pa_piano_date" as one raw string; any combined content is not split here.
     */
    public String getPianoDate() {
        return pianoDate;
    }

    public void setPianoDate(String pianoDate) {
        this.pianoDate = pianoDate;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(String userGrade) {
        this.userGrade = userGrade;
    }

    /**
     * Primitive int, so a missing "pa_lesson_count" leaves 0 rather than null.
     */
    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    /**
     * The birthday and all the time fields below are kept exactly as received, with no date
     * parsing or format check.
     */
    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public String getFirstPayTime() {
        return firstPayTime;
    }

    public void setFirstPayTime(String firstPayTime) {
        this.firstPayTime = firstPayTime;
    }

    public String getUserSignupTime() {
        return userSignupTime;
    }

    public void setUserSignupTime(String userSignupTime) {
        this.userSignupTime = userSignupTime;
    }

    public String getUserFirstCompleteExpTime() {
        return userFirstCompleteExpTime;
    }

    public void setUserFirstCompleteExpTime(String userFirstCompleteExpTime) {
        this.userFirstCompleteExpTime = userFirstCompleteExpTime;
    }

    public String getUserFirstCompleteFormalTime() {
        return userFirstCompleteFormalTime;
    }

    public void setUserFirstCompleteFormalTime(String userFirstCompleteFormalTime) {
        this.userFirstCompleteFormalTime = userFirstCompleteFormalTime;
    }
}
