/*
 * Gson shape of a sign-in answer: an errors list, the signed-in user under the JSON keys named by
 * SerializedName, and the cookie value. The getters only return what Gson filled in.
 */
package com.pelnonor.pandastudent.login.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

/**
 * The answer to a sign-in (SMS code or one-key), also handed over by Flutter as its "model": the signed-in user
 * and the session cookie value.
 */
public class LoginModel {

    /**
     * Errors from the server; getErrors returns null when the JSON has no errors key.
     */
    @SerializedName("errors")
    private List<ErrorsModel> errors;

    @SerializedName("user")
    private UserBean user;

    @SerializedName("cookie")
    private String cookie;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public UserBean getUser() {
        return user;
    }

    public String getCookie() {
        return cookie;
    }

    /**
     * Snake-case JSON keys map to camel-case fields here, e.g. "is_first_login" to firstLogin. A
     * key missing from the JSON leaves its field null, false or 0.
     */
    public static class UserBean {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("name")
        private String name;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("ca_name")
        private String caName;
        @SerializedName("ca_mobile")
        private String caMobile;
        @SerializedName("uuid")
        private String uuid;
        @SerializedName("is_first_login")
        private boolean firstLogin;
        @SerializedName("popup_num")
        private int popupNum;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCaName() {
            return caName;
        }

        public String getCaMobile() {
            return caMobile;
        }

        public String getUuid() {
            return uuid;
        }

        public boolean isFirstLogin() {
            return firstLogin;
        }

        public int getPopupNum() {
            return popupNum;
        }
    }
}
