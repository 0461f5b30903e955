/*
 * Serializable model of a schedule status response. It carries server and start times, an int
 * upload flag, the teacher and user ids, channel names, separate video mode and profile strings
 * for ordinary and experience schedules, and a list of errors. Apart from getUploadFlag and
 * toString every member is a plain getter or setter.
 */
package com.pelnonor.pandastudent.timetable.bean;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class StatusBean implements Serializable {

    /**
     * Stored as an int, and getUploadFlag reads only the value 1 as true, so 0, 2 or any other
     * value gives false.
     */
    private int uploadlog;
    /**
     * An int, unlike start_time, which is kept as an unparsed String.
     */
    private int server_time;
    /**
     * An int, while the two videoProfile fields are Strings.
     */
    private int channelProfile;
    private String start_time;
    private String avchannel;
    private String experienceScheduleVideoMode;
    private String scheduleVideoMode;
    private String experienceScheduleVideoProfile;
    private String scheduleVideoProfile;
    private String teacherId;
    private String userId;
    private String dataChannel;
    /**
     * Stays null until set, and toString then prints errors=null.
     */
    private List<ErrorsModel> errors;

    public int getServer_time() {
        return server_time;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    public String getAvchannel() {
        return avchannel;
    }

    /**
     * Derived from uploadlog with no field of its own: after setUploadlog(1) it returns true,
     * after setUploadlog(2) false.
     */
    public boolean getUploadFlag() {
        return uploadlog == 1;
    }

    public void setAvchannel(String avchannel) {
        this.avchannel = avchannel;
    }

    public int getUploadlog() {
        return uploadlog;
    }

    public void setUploadlog(int uploadlog) {
        this.uploadlog = uploadlog;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExperienceScheduleVideoMode() {
        return experienceScheduleVideoMode;
    }

    public void setExperienceScheduleVideoMode(String experienceScheduleVideoMode) {
        this.experienceScheduleVideoMode = experienceScheduleVideoMode;
    }

    public String getScheduleVideoMode() {
        return scheduleVideoMode;
    }

    public void setScheduleVideoMode(String scheduleVideoMode) {
        this.scheduleVideoMode = scheduleVideoMode;
    }

    public String getExperienceScheduleVideoProfile() {
        return experienceScheduleVideoProfile;
    }

    public void setExperienceScheduleVideoProfile(String experienceScheduleVideoProfile) {
        this.experienceScheduleVideoProfile = experienceScheduleVideoProfile;
    }

    public String getScheduleVideoProfile() {
        return scheduleVideoProfile;
    }

    public void setScheduleVideoProfile(String scheduleVideoProfile) {
        this.scheduleVideoProfile = scheduleVideoProfile;
    }

    public String getDataChannel() {
        return dataChannel;
    }

    public void setDataChannel(String dataChannel) {
        this.dataChannel = dataChannel;
    }

    public int getChannelProfile() {
        return channelProfile;
    }

    public void setChannelProfile(int channelProfile) {
        this.channelProfile = channelProfile;
    }

    /**
     * Lists every field except that the order differs from the declarations. A null String prints
     * inside the quotes as null, for example avchannel='null', and errors prints through the
     * list's own toString.
     */
    @Override
    public String toString() {
        return "StatusBean{" +
                "server_time=" + server_time +
                ", start_time='" + start_time + '\'' +
                ", avchannel='" + avchannel + '\'' +
                ", uploadlog=" + uploadlog +
                ", teacherId='" + teacherId + '\'' +
                ", userId='" + userId + '\'' +
                ", experienceScheduleVideoMode='" + experienceScheduleVideoMode + '\'' +
                ", scheduleVideoMode='" + scheduleVideoMode + '\'' +
                ", experienceScheduleVideoProfile='" + experienceScheduleVideoProfile + '\'' +
                ", scheduleVideoProfile='" + scheduleVideoProfile + '\'' +
                ", channelProfile=" + channelProfile +
                ", dataChannel='" + dataChannel + '\'' +
                ", errors=" + errors +
                '}';
    }
}
