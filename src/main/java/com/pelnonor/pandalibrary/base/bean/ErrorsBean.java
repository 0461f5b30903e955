package com.pelnonor.pandalibrary.base.bean;

import java.io.Serializable;

/**
 * 平台各中心错误统一bean
 */

public class ErrorsBean implements Serializable {
    //平台定义errNo 错误码 start
    public static String USER_NOT_LOGIN = "user_not_login";
    /**
     * Platform-defined err_no values. err_type is exposed only through toString.
     */
    public static String TEACHER_NOT_LOGIN = "teacher_not_login";
    //平台定义errNo 错误码 end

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

    @Override
    public String toString() {
        return "ErrorsBean{" +
                "err_type='" + err_type + '\'' +
                ", err_no='" + err_no + '\'' +
                ", err_msg='" + err_msg + '\'' +
                '}';
    }
}
