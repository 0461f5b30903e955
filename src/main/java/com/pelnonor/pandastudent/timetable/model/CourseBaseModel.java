/*
 * Holds the errors list from a timetable action response and reports success from it.
 */
package com.pelnonor.pandastudent.timetable.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

public class CourseBaseModel {
    @SerializedName(value = "errors")
    List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    /**
     * True only when errors is present and empty, so a response with no errors key (null) counts
     * as failure.
     */
    public boolean isSuccessful() {
        return errors != null && errors.size() == 0;
    }
}
