/*
 * Gson holder that reads only the errors list from a reply; it has no success check of its own.
 */
package com.pelnonor.pandalibrary.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VerCodeModel implements Serializable {
    @SerializedName("errors")
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }
}
