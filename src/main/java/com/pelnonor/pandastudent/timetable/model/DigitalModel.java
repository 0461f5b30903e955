/*
 * Reads the response's "data" value as an integer message count, alongside whatever
 * ErrorsListModel maps.
 */
package com.pelnonor.pandastudent.timetable.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsListModel;

public class DigitalModel extends ErrorsListModel {
    @SerializedName(value = "data")
    private int msgCount;

    public int getMsgCount() {
        return msgCount;
    }
}
