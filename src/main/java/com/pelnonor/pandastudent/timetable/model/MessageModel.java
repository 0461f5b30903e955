package com.pelnonor.pandastudent.timetable.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;
import com.pelnonor.pandalibrary.model.SmallProgram;

import java.util.List;

/**
 * The server message shown as a dialog (GET /app/config/message): title, content, the two button
 * texts and, for the confirm button, the action type and its parameters.
 */
public class MessageModel {

    @SerializedName("errors")
    private List<ErrorsModel> errors;
    @SerializedName("data")
    private MessageBean data;

    /**
     * Success means the server sent an empty error list.
     */
    public boolean isSuccessful() {
        return errors != null && errors.isEmpty();
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public MessageBean getData() {
        return data;
    }

    public static class MessageBean {
        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("confirm")
        private String confirm;
        @SerializedName("cancel")
        private String cancel;
        /**
         * The confirm action as a number in text (2 H5, 3 mini program, 4 browser, 7 practice
         * record, 8 order course, 9 course evaluation); empty when confirm opens nothing.
         */
        @SerializedName("url_type")
        private String urlType;
        @SerializedName("params")
        private SmallProgram params;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getConfirm() {
            return confirm;
        }

        public String getCancel() {
            return cancel;
        }

        public String getUrlType() {
            return urlType;
        }

        public SmallProgram getParams() {
            return params;
        }
    }
}
