/*
 * Gson fills these read-only fields from the JSON keys im_token, ca_mobile, ca_name and errors;
 * there are no setters, so values come only from deserialization.
 */
package com.pelnonor.pandastudent2.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

/**
 * 获取IM服务登录聊天的im_token的实体类
 */
public class ImTokenModel {

    @SerializedName("im_token")
    private String imToken;
    @SerializedName("ca_mobile")
    private String mobile;
    @SerializedName("ca_name")
    private String name;
    /**
     * Left null when the response has no errors key, so callers must null-check before reading it.
     */
    @SerializedName("errors")
    private List<ErrorsModel> errors;

    public String getImToken() {
        return imToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }
}
