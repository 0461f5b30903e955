/*
 * Read-only holder that Gson fills from JSON keys named by the SerializedName annotations. There
 * are no setters, so values come only from deserialization, and any key missing from the JSON
 * leaves its field null or 0.
 */
package com.pelnonor.pandalibrary.model;

import com.google.gson.annotations.SerializedName;

public class ParamsBean {

    /**
     * The JSON key is snake_case while the other keys are camelCase, so the annotation is what
     * maps it.
     */
    @SerializedName("small_program_id")
    private String smallProgramId;
    @SerializedName("baseUrl")
    private String baseUrl;
    @SerializedName("scheduleId")
    private int scheduleId;
    @SerializedName("courseId")
    private int courseId;
    @SerializedName("duration")
    private int duration;
    @SerializedName("sign")
    private String sign;

    public String getSmallProgramId() {
        return smallProgramId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getDuration() {
        return duration;
    }

    public String getSign() {
        return sign;
    }

}
