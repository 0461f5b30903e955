package com.pelnonor.pandastudent.timetable.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

/**
 * Answer of cancel_schedule_alert_info: the text shown in the leave dialog before the lesson is
 * really cancelled.
 */
public class CancelScheduleModel {
    @SerializedName(value = "errors")
    List<ErrorsModel> errors;

    @SerializedName(value = "msg")
    String msg;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Succeeds only when an errors list is present and empty, like CourseBaseModel.
     */
    public boolean isSuccessful() {
        return errors != null && errors.size() == 0;
    }
}
