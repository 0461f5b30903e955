package com.pelnonor.pandastudent.register.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

/**
 * The answer to the new-student registration (POST /app/auth/user_info): the errors list and the
 * id of the stored student.
 */
public class RegisterModel {

    @SerializedName("errors")
    private List<ErrorsModel> errors;
    @SerializedName("user_id")
    private long userId;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    /**
     * A missing errors field counts as success, the same as an empty list.
     */
    public boolean isSuccess() {
        return errors == null || errors.size() == 0;
    }

    public long getUserId() {
        return userId;
    }
}
