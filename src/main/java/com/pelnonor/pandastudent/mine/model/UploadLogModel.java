/*
 * Holds only an optional errors list read from a server reply. With no success helper, callers
 * check errors for null or empty themselves.
 */
package com.pelnonor.pandastudent.mine.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class UploadLogModel implements Serializable{
    @SerializedName("errors")
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }
}
