/*
 * Gson-mapped holder for a server configuration response. Most fields use SerializedName keys.
 * statService, statReportInterval, networkInfo and errors carry no annotation, so under Gson's
 * default naming their field names are the keys. Most getters return raw values. A few derive
 * results: the upgrade flag, comma-wrapped id strings, a clamped report interval, and a built-in
 * network rule list used when none is configured.
 */
package com.pelnonor.pandalibrary.base.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.core.util.DateStringUtils;

import java.io.Serializable;
import java.util.List;

public class ConfigModel implements Serializable {
    @SerializedName("ucs_tel")
    private String ucsTel;

    @SerializedName("tcs_tel")
    private String tcsTel;

    /**
     * ver, a_ver and i_ver are kept as raw strings; nothing in this class parses or compares them.
     */
    @SerializedName("ver")
    private String ver;
    /**
     * 教管Android 版本号
     */
    @SerializedName("a_ver")
    private String aVer;

    /**
     * The JSON key iplist is read into ips, and getIps returns it unparsed.
     */
    @SerializedName("iplist")
    private String ips;

    @SerializedName("i_ver")
    private String iVer;
    /**
     * 图片服务器地址
     */
    @SerializedName("image_service")
    private String imageService;
    /**
     * 上传调音日志的限制的条数
     */
    @SerializedName("upload_tune_limit")
    private String uploadTuneLimit;
    /**
     * 官网地址
     */
    @SerializedName("adu")
    private String adu;
    /**
     * 版本信息描述
     */
    @SerializedName("ver_desc")
    private String verDesc;
    /**
     * 1表示教管需要升级
     */
    @SerializedName("force_download")
    private String forceDownload;
    /**
     * 课程在 devices 中的索引编号，0 表示单人课
     */
    @SerializedName("device_course_id")
    private String deviceCourseId;
    /**
     * 测试课程在 devices 中的索引编号
     */
    @SerializedName("test_course_id")
    private String testCourseId;
    /**
     * 体验课地址
     */
    @SerializedName("exp_course_url")
    private String expCourseUrl;
    /**
     * 课程在 devices 中的索引编号，0 表示单人课
     */
    @SerializedName("device_course_ids")
    private List<String> deviceCourseIds;
    /**
     * 测试课程在 devices 中的索引编号
     */
    @SerializedName("test_course_ids")
    private List<String> testCourseIds;
    /**
     * 统计上传配置
     * 域名
     */
    private String statService;
    //上报时间间隔
    private String statReportInterval;

    /**
     * Kept as the raw string from enter_bg_warning_config; no parsing happens in this class.
     */
    @SerializedName("enter_bg_warning_config")
    private String enterBgWarningConfigs;

    /**
     * The JSON key musvg fills muSvgHost, which getMuSvgHost returns unchanged.
     */
    @SerializedName("musvg")
    private String muSvgHost;

    /**
     * 网络状态统计的级别规则
     */
    private String networkInfo;

    /**
     * 教管端专用老师端vue H5地址
     */
    @SerializedName("tea_vue_url")
    private String teaVueUrl;

    /**
     * 教管端专用学生端vue H5地址
     */
    @SerializedName("stu_vue_url")
    private String stuVueUrl;

    /**
     * 老师协议地址
     */
    @SerializedName("teacher_agreement_url")
    private String agreementUrl;

    /**
     * 异常 info,app统一返回
     */
    private List<ErrorsModel> errors;

    /**
     * 强制升级
     */
    public boolean getForceDownload() {
        // True only when the value is exactly "1"; null, "0" or "true" all give false.
        return !(forceDownload == null || !forceDownload.equals("1"));
    }

    public String getAdu() {
        return adu;
    }


    public String getUcsTel() {
        return ucsTel;
    }

    public void setUcsTel(String ucsTel) {
        this.ucsTel = ucsTel;
    }

    public String getTcsTel() {
        return tcsTel;
    }

    public void setTcsTel(String tcsTel) {
        this.tcsTel = tcsTel;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getAVer() {
        return aVer;
    }

    public String getIps() {
        return ips;
    }

    public void setAVer(String aVer) {
        this.aVer = aVer;
    }

    /**
     * Returns verDesc, the ver_desc field, under a different name; setUpdateTips writes the same
     * field.
     */
    public String getUpdateTips() {
        return verDesc;
    }

    public void setUpdateTips(String verDesc) {
        this.verDesc = verDesc;
    }


    public String getIVer() {
        return iVer;
    }

    public void setIVer(String iVer) {
        this.iVer = iVer;
    }

    public String getImageService() {
        return imageService;
    }

    public void setImageService(String imageService) {
        this.imageService = imageService;
    }

    /**
     * Returned as the raw string; unlike the report interval, no numeric parsing happens here.
     */
    public String getUploadTuneLimit() {
        return uploadTuneLimit;
    }

    public void setUploadTuneLimit(String uploadTuneLimit) {
        this.uploadTuneLimit = uploadTuneLimit;
    }

    /**
     * vueUrl is declared further down, next to its vue_url annotation; field order has no effect
     * on Java access or Gson mapping.
     */
    public String getVueUrl() {
        return vueUrl;
    }

    /**
     * Returns the single device_course_id string; the list form is getDeviceCourseTypeIds.
     */
    public String getDeviceCourseTypeId() {
        return deviceCourseId;
    }

    public void setDeviceCourseId(String deviceCourseId) {
        this.deviceCourseId = deviceCourseId;
    }

    /**
     * Returns the single test_course_id value; getTestCourseTypeIds and getTestCourseTypeIdStr use
     * the list form.
     */
    public String getTestCourseTypeId() {
        return testCourseId;
    }

    public void setTestCourseId(String testCourseId) {
        this.testCourseId = testCourseId;
    }

    @SerializedName("vue_url")
    private String vueUrl;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    /**
     * Returns the list itself, not a copy, so changes the caller makes show up in
     * getDeviceCourseTypeIdStr.
     */
    public List<String> getDeviceCourseTypeIds() {
        return deviceCourseIds;
    }

    /**
     * Overloads setDeviceCourseId by parameter type: this one sets the list, the String one sets
     * the single id.
     */
    public void setDeviceCourseId(List<String> deviceCourseIds) {
        this.deviceCourseIds = deviceCourseIds;
    }

    public List<String> getTestCourseTypeIds() {
        return testCourseIds;
    }

    public void setTestCourseIds(List<String> testCourseIds) {
        this.testCourseIds = testCourseIds;
    }

    public String getExpCourseUrl() {
        return expCourseUrl;
    }

    public void setExpCourseUrl(String expCourseUrl) {
        this.expCourseUrl = expCourseUrl;
    }

    /**
     * Puts a comma before each id and after the last, e.g. ["3","7"] gives ",3,7,", while null or
     * empty gives "". Every id is thus wrapped in commas, so a search for ",3," cannot match "13".
     */
    public String getDeviceCourseTypeIdStr() {
        StringBuilder sb = new StringBuilder();
        if (deviceCourseIds != null && !deviceCourseIds.isEmpty()) {
            sb.append(",");
            for (String s : deviceCourseIds) {
                sb.append(s);
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Same format as getDeviceCourseTypeIdStr, built from testCourseIds.
     */
    public String getTestCourseTypeIdStr() {
        StringBuilder sb = new StringBuilder();
        if (testCourseIds != null && !testCourseIds.isEmpty()) {
            sb.append(",");
            for (String s : testCourseIds) {
                sb.append(s);
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public String getStatService() {
        // Never returns null: a missing or empty host comes back as "".
        if (TextUtils.isEmpty(statService)) {
            return "";
        }
        return statService;
    }

    /**
     * @return 上报间隔，限制在 5s 到 300s 之间，未配置时返回默认间隔 10s
     */
    public Integer getStatReportInterval() {
        // A null from DateStringUtils.makeInteger gives the default of 10. Any other value is
        // clamped to 5..300, e.g. "2" gives 5, "60" gives 60 and "900" gives 300.
        Integer stat = DateStringUtils.makeInteger(statReportInterval);
        if (stat == null) {
            return 10;
        }
        if (stat <= 5) {
            return 5;
        }
        if (stat >= 300) {
            return 300;
        }
        return stat;
    }

    /**
     * Falls back to a built-in JSON list when networkInfo is empty. The list has entries for modes
     * "21", "11" and "01", each with five ranges of min, max, title and level 1 to 5, the same
     * shape as NetworkStatModel and its NetworkStatRange.
     */
    public String getStatRule() {
        if (TextUtils.isEmpty(networkInfo)) {
            return "[{\"mode\":\"21\",\"range\":[{\"min\": 1040,\"max\": -1,\"title\": \"良好\",\"level\":1},{\"min\": 800,\"max\": 1039,\"title\": \"好\",\"level\":2},{\"min\": 600,\"max\": 799,\"title\": \"一般\",\"level\":3},{\"min\": 360,\"max\": 599,\"title\": \"差\",\"level\":4},{\t\"min\": 0,\t\"max\": 359,\t\"title\": \"很差\",\"level\":5}]},{\"mode\":\"11\",\"range\":[{\"min\": 1040,\"max\": -1,\"title\": \"良好\",\"level\":1},{\"min\": 800,\"max\": 1039,\"title\": \"好\",\"level\":2},{\"min\": 600,\"max\": 799,\"title\": \"一般\",\"level\":3},{\"min\": 360,\"max\": 599,\"title\": \"差\",\"level\":4},{\t\"min\": 0,\t\"max\": 359,\t\"title\": \"很差\",\"level\":5}]},{\"mode\":\"01\",\"range\":[{\"min\": 1040,\"max\": -1,\"title\": \"良好\",\"level\":1},{\"min\": 800,\"max\": 1039,\"title\": \"好\",\"level\":2},{\"min\": 600,\"max\": 799,\"title\": \"一般\",\"level\":3},{\"min\": 360,\"max\": 599,\"title\": \"差\",\"level\":4},{\t\"min\": 0,\t\"max\": 359,\t\"title\": \"很差\",\"level\":5}]}]";
        }
        return networkInfo;
    }

    public String getStuVueUrl() {
        return stuVueUrl;
    }

    public String getTeaVueUrl() {
        return teaVueUrl;
    }

    public String getMuSvgHost() {
        return muSvgHost;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getEnterBgWarningConfigs() {
        return enterBgWarningConfigs;
    }

    public void setEnterBgWarningConfigs(String enterBgWarningConfigs) {
        this.enterBgWarningConfigs = enterBgWarningConfigs;
    }

    @Override
    public String toString() {
        // Labels follow the JSON key names; ips, expCourseUrl, enterBgWarningConfigs, muSvgHost
        // and agreementUrl are not printed.
        return "ConfigModel{" +
                "ucs_tel='" + ucsTel + '\'' +
                ", tcs_tel='" + tcsTel + '\'' +
                ", ver='" + ver + '\'' +
                ", a_ver='" + aVer + '\'' +
                ", i_ver='" + iVer + '\'' +
                ", image_service='" + imageService + '\'' +
                ", upload_tune_limit='" + uploadTuneLimit + '\'' +
                ", adu='" + adu + '\'' +
                ", ver_desc='" + verDesc + '\'' +
                ", force_download='" + forceDownload + '\'' +
                ", vue_url='" + vueUrl + '\'' +
                ", device_course_id='" + deviceCourseId + '\'' +
                ", test_course_id='" + testCourseId + '\'' +
                ", statService='" + statService + '\'' +
                ", statReportInterval='" + statReportInterval + '\'' +
                ", device_course_ids=" + deviceCourseIds +
                ", test_course_ids=" + testCourseIds +
                ", networkInfo='" + networkInfo + '\'' +
                ", tea_vue_url='" + teaVueUrl + '\'' +
                ", stu_vue_url='" + stuVueUrl + '\'' +
                ", errors=" + errors +
                '}';
    }
}
