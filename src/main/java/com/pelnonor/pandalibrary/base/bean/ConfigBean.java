/*
 * Holds client configuration values as strings and lists and hands them out through getters. No
 * constructor or setter in the class assigns the fields, so they are filled from outside, and most
 * getters return them unchanged. A few getters normalize their value: the stat service address
 * becomes an empty string when missing, network diagnostic info falls back to a built-in JSON
 * table, course id lists are joined into comma-bounded strings, the force-download flag becomes a
 * boolean and the report interval is clamped.
 */
package com.pelnonor.pandalibrary.base.bean;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import android.text.TextUtils;

import com.pelnonor.core.util.DateStringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @说明：客户端相关配置bean
 */
public class ConfigBean implements Serializable {


    private String adu;

    /**
     * ucs服务电话 ucs_tel
     */
    private String ucs_tel;

    /**
     * tcs服务电话 tcs_tel
     */
    private String tcs_tel;

    /**
     * 版本号
     */
    private String ver;

    private String a_ver;

    /**
     * 版本信息描述
     */
    private String ver_desc;

    /**
     * 图片服务器地址
     */
    private String image_service;

    /**
     * vue页面地址
     */
    private String vue_url;

    /**
     * 是否强制下载
     */
    private String force_download;

    /**
     * 正式排课课程id
     */
    private String device_course_id;

    /**
     * 测试排课课程id
     */
    private String test_course_id;

    /**
     * 正式排课课程id集合
     */
    private List<String> device_course_ids;

    /**
     * 测试排课课程id集合
     */
    private List<String> test_course_ids;

    private List<ErrorsModel> errors;

    /**
     * 数据上报地址
     */
    private String statService;
    public String getStatService() {
        // Empty and null both come back as an empty string, so callers always get a non-null
        // value.
        return TextUtils.isEmpty(statService) ? "" : statService;
    }

    /**
     * 网络诊断信息
     */
    private String networkInfo;

    public String getNetworkInfo() {
        // When no diagnostic info was supplied, the caller receives the built-in table below
        // instead of null or an empty string.
        return TextUtils.isEmpty(networkInfo) ? NETWORK_STAT_ALL : networkInfo;
    }

    /**
     * JSON array of three entries, modes "21", "11" and "01", each with the same five ranges at
     * levels 1 to 5; its keys match the fields of NetworkStatBean and its nested NetworkStatRange,
     * and a max of -1 appears only on the level 1 range.
     */
    private final static String NETWORK_STAT_ALL = "[" +
            "{\"mode\":\"21\",\"range\":[{\"min\": 1040,\"max\": -1,\"title\": \"良好\",\"level\":1},{\"min\": 800,\"max\": 1039,\"title\": \"好\",\"level\":2},{\"min\": 600,\"max\": 799,\"title\": \"一般\",\"level\":3},{\"min\": 360,\"max\": 599,\"title\": \"差\",\"level\":4},{\t\"min\": 0,\t\"max\": 359,\t\"title\": \"很差\",\"level\":5}]}," +
            "{\"mode\":\"11\",\"range\":[{\"min\": 1040,\"max\": -1,\"title\": \"良好\",\"level\":1},{\"min\": 800,\"max\": 1039,\"title\": \"好\",\"level\":2},{\"min\": 600,\"max\": 799,\"title\": \"一般\",\"level\":3},{\"min\": 360,\"max\": 599,\"title\": \"差\",\"level\":4},{\t\"min\": 0,\t\"max\": 359,\t\"title\": \"很差\",\"level\":5}]}," +
            "{\"mode\":\"01\",\"range\":[{\"min\": 1040,\"max\": -1,\"title\": \"良好\",\"level\":1},{\"min\": 800,\"max\": 1039,\"title\": \"好\",\"level\":2},{\"min\": 600,\"max\": 799,\"title\": \"一般\",\"level\":3},{\"min\": 360,\"max\": 599,\"title\": \"差\",\"level\":4},{\t\"min\": 0,\t\"max\": 359,\t\"title\": \"很差\",\"level\":5}]}" +
            "]";
    public String getAdu() {
        return adu;
    }

    public String getUcsTel() {
        return ucs_tel;
    }

    public String getTcsTel() {
        return tcs_tel;
    }

    public String getVer() {
        return ver;
    }

    public String getAVer() {
        return a_ver;
    }

    public String getVerDesc() {
        return ver_desc;
    }

    public String getImageService() {
        return image_service;
    }

    public String getVueUrl() {
        return vue_url;
    }


    public String getDeviceCourseId() {
        return device_course_id;
    }


    public String getTestCourseId() {
        return test_course_id;
    }

    /**
     * Puts a comma before the first id and after each one, e.g. ["7", "9"] gives ",7,9,", so every
     * id is bounded by commas on both sides; a null or empty list gives an empty string.
     */
    public String getDeviceCourseIdsString(){
        StringBuilder stringBuilder = new StringBuilder();
        if(device_course_ids!=null && !device_course_ids.isEmpty()){
            stringBuilder.append(",");
            for(String s: device_course_ids){
                stringBuilder.append(s);
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Same joining rule as getDeviceCourseIdsString, applied to the test course ids.
     */
    public String getTestCourseIdsString(){
        StringBuilder stringBuilder = new StringBuilder();
        if(test_course_ids!=null && !test_course_ids.isEmpty()){
            stringBuilder.append(",");
            for(String s: test_course_ids){
                stringBuilder.append(s);
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 是否强制下载
     * 1: 强制下载
     * 其他: 不强制下载
     */
    public boolean isForceDownload() {
        // The null check comes first, so a missing flag reads as not forced rather than throwing.
        return force_download != null && force_download.equals("1");
    }

    /**
     * 数据上报间隔，秒
     */
    private String statReportInterval;

    /**
     * Interval in seconds, kept within 5 to 300. When the text holds no number, the result is 10.
     * For example, "2" gives 5, "60" gives 60 and "600" gives 300.
     */
    public Integer getStatReportInterval() {

        // The result is null-checked before any comparison, because comparing a null Integer with
        // <= would unbox it and throw NullPointerException.
        Integer value = DateStringUtils.makeInteger(statReportInterval);
        if (value == null)
            value = 10;
        else if (value <= 5)
            value = 5;
        else if (value >= 300)
            value = 300;
        return value;
    }

    /**
     * 曲谱上传的图片数量上限
     */
    private String upload_tune_limit;
}
