/*
 * Gson holder for an errors list. checkResponseSuccess treats a null or empty list as success,
 * unlike ResponseModel.isSuccess, where null means failure.
 */
package com.pelnonor.pandalibrary.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ErrorsListModel implements Serializable {

    @SerializedName("errors")
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    public boolean checkResponseSuccess() {
        return errors == null || errors.size() == 0;
    }
}
