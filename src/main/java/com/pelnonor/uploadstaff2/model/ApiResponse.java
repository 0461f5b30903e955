package com.pelnonor.uploadstaff2.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of every staff-library answer: {"errors": [{"err_type", "err_no", "err_msg"}]}. The
 * list models extend it with their own payload. The list starts empty, so an answer without an
 * "errors" key still reads as a success and getErrors() is never null for it.
 */
public class ApiResponse implements Serializable {

    @SerializedName("errors")
    private List<ErrorsModel> errors = new ArrayList<>();

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    /**
     * A success carries no error. A failure carries at least one, and callers read the first.
     */
    public boolean isSuccessful() {
        return errors == null || errors.isEmpty();
    }

    @Override
    public String toString() {
        return "ApiResponse{errors=" + errors + '}';
    }
}
