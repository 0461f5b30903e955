/*
 * Holds only the optional errors list from the sign-out reply. There is no success helper, so
 * callers test errors for null or empty themselves.
 */
package com.pelnonor.pandastudent.mine.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class SignOutModel implements Serializable{
    @SerializedName("errors")
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }
}
