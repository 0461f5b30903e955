/*
 * Gson-mapped reply to the follow and unfollow calls, holding only the server's error list.
 */
package com.pelnonor.pandastudent.practicerecord.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

public class FollowModel implements Serializable {

    @SerializedName("errors")
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    /**
     * Success needs the errors field to be present and empty. A reply without it leaves the list
     * null, which counts as failure here, unlike PracticeContentModel.isSuccess.
     */
    public boolean isSuccessful() {
        return errors != null && errors.size() == 0;
    }

}
