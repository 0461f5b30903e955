/*
 * Response of the status-change request; "data" maps to a class with no fields, so only success or
 * the error list carries information.
 */
package com.pelnonor.pandastudent.message.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsListModel;

public class MsgStatusModel extends ErrorsListModel {

    @SerializedName("data")
    private MsgStatusData status;

    public MsgStatusData getStatus() {
        return status;
    }

    /**
     * With no fields, Gson ignores whatever the "data" object contains.
     */
    public static class MsgStatusData {

    }
}
