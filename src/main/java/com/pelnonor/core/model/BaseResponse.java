package com.pelnonor.core.model;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

/**
 * The part every answer of the server shares: its errors list (empty on success).
 */
public class BaseResponse {

    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors() {
        return errors;
    }
}
