package com.pelnonor.pandastudent.feedback.model;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

/**
 * Answer to a feedback submission: an empty errors list means the opinion was stored.
 */
public class FeedbackModel {

    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }
}
