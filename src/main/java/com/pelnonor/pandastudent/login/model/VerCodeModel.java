/*
 * Gson-mapped response body whose only content is the "errors" JSON array, deserialized into a
 * list of ErrorsModel entries.
 */
package com.pelnonor.pandastudent.login.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

public class VerCodeModel {

    @SerializedName("errors")
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }
}
