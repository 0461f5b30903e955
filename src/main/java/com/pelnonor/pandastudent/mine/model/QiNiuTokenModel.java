/*
 * Holds the Qiniu upload token and base URL returned by the server, plus an optional error list.
 * It has no success helper, so callers check errors themselves.
 */
package com.pelnonor.pandastudent.mine.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

/**
 * 七牛上传token model
 */
public class QiNiuTokenModel {

    @SerializedName("uptoken")
    private String upToken;
    @SerializedName("baseurl")
    private String baseUrl;
    @SerializedName("errors")
    private List<ErrorsModel> errors;

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    @Override
    public String toString() {
        return "QiNiuTokenModel{" +
                "uptoken='" + upToken + '\'' +
                ", baseurl='" + baseUrl + '\'' +
                ", errors=" + errors +
                '}';
    }
}
