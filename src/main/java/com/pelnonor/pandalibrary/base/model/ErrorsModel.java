package com.pelnonor.pandalibrary.base.model;

import java.io.Serializable;

/**
 * 平台各中心错误统一bean
 */

public class ErrorsModel implements Serializable {
    //平台定义errNo 错误码 start
    public static String USER_NOT_LOGIN = "user_not_login";
    /**
     * Platform-defined err_no values. err_type is exposed only through toString.
     */
    public static String TEACHER_NOT_LOGIN = "teacher_not_login";
    //平台定义errNo 错误码 end
    /**
     * err_type of an error made on the client (no answer from a center).
     */
    public static final String ERROR_TYPE_FROM_CLIENT = "client";

    /**
     * err_type : 中心名称
     * err_no : 错误码
     * err_msg : 错误信息
     */
    private String err_type;
    private String err_no;
    private String err_msg;

    public String getErrNo() {
        return err_no;
    }

    public String getErrMsg() {
        return err_msg;
    }

    public void setErrType(String errType) {
        this.err_type = errType;
    }

    public void setErrMsg(String errMsg) {
        this.err_msg = errMsg;
    }

    @Override
    public String toString() {
        return "ErrorsModel{" +
                "err_type='" + err_type + '\'' +
                ", err_no='" + err_no + '\'' +
                ", err_msg='" + err_msg + '\'' +
                '}';
    }
}
