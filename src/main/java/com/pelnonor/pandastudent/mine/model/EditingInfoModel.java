/*
 * Holds the server's reply to a profile update: an optional list of errors and the id of the user
 * that was updated.
 */
package com.pelnonor.pandastudent.mine.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

public class EditingInfoModel {

    @SerializedName("errors")
    private List<ErrorsModel> errors;
    @SerializedName("user_id")
    private int userId;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    /**
     * Returns true when errors is null or empty, so a reply with no errors key counts as a
     * success.
     */
    public boolean isSccuess() {
        return errors == null || errors.size() == 0;
    }

    public int getUserId() {
        return userId;
    }
}
