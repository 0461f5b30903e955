/*
 * Maps the enterClassroom response that TimetableRepository.fetchStatus returns: server time,
 * lesson start, channel and video settings, user and teacher ids, socket connection data and
 * errors. Helpers turn the upload flag into a boolean and read the socket fields, falling back to
 * empty strings when that block is absent.
 */
package com.pelnonor.pandastudent.timetable.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.model.SocketIoModel;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class StatusModel implements Serializable {
    @SerializedName("server_time")
    private int serverTime;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("avchannel")
    private String avChannel;
    @SerializedName("uploadlog")
    private int uploadLog;
    @SerializedName("errors")
    private List<ErrorsModel> errors;
    @SerializedName("teacherId")
    private String teacherId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("channelProfile")
    private int channelProfile;
    @SerializedName("dataChannel")
    private int dataChannel;

    @SerializedName("socketIoData")
    private SocketIoModel socketIoData;

    @SerializedName(value = "videoMode")
    private int videoMode;

    @SerializedName(value = "videoProfile")
    private int videoProfile;



    public SettingModel getSettingModel() {
        return setting;
    }

    public void setSettingModel(SettingModel settingModel) {
        this.setting = settingModel;
    }

    /**
     * Has no JSON name annotation, so Gson fills it from a key named "setting" if one is present.
     */
    private SettingModel setting;


    public int getServerTime() {
        return serverTime;
    }


    public String getStartTime() {
        return startTime;
    }

    /**
     * Null or empty errors both count as success.
     */
    public boolean isSuccess() {
        return errors == null || errors.isEmpty();
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public String getAvChannel() {
        return avChannel;
    }

    /**
     * True only when uploadlog is exactly 1.
     */
    public boolean getUploadFlag() {
        return uploadLog == 1;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getUserId() {
        return userId;
    }

    public int getDataChannel() {
        return dataChannel;
    }

    public int getChannelProfile() {
        return channelProfile;
    }

    public int getVideoMode() {
        return videoMode;
    }

    public int getVideoProfile() {
        return  videoProfile;
    }


    /**
     * Plain holder of a type and a channel; with no annotations, Gson matches the keys "type" and
     * "channel" by field name.
     */
    public static class SettingModel implements Serializable {
        private int type;
        private int channel;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }
    }

    /**
     * These three getters return "" when socketIoData is absent. getSocketIoSsid also needs query
     * to be set whenever socketIoData is, since it reads query.ssid without a check of its own.
     */
    public String getSocketIoUrl() {
        return socketIoData != null ? socketIoData.url : "";
    }

    public String getSocketIoPath() {
        return socketIoData != null ? socketIoData.path : "";
    }

    public String getSocketIoSsid() {
        return socketIoData != null ? socketIoData.query.ssid : "";
    }

    /**
     * Covers every mapped field except setting.
     */
    @Override
    public String toString() {
        return "StatusModel{" +
                "server_time=" + serverTime +
                ", start_time='" + startTime + '\'' +
                ", avchannel='" + avChannel + '\'' +
                ", uploadlog=" + uploadLog +
                ", teacherId='" + teacherId + '\'' +
                ", userId='" + userId + '\'' +
                ", channelProfile=" + channelProfile +
                ", dataChannel='" + dataChannel + '\'' +
                ", errors=" + errors +
                ",videoMode=" + videoMode +
                ",videoProfile=" + videoProfile +
                ", SocketIoData" + socketIoData +
                '}';
    }
}
