package com.pelnonor.pandastudent.mine.model;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

/**
 * The student's remaining lessons, one line of text per course kind.
 */
public class RemainingCourseAmountModel {

    private List<ErrorsModel> errors;
    private List<String> list;

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public List<String> getList() {
        return list;
    }
}
