/*
 * Wraps a list of ErrorsModel entries and reports whether there are any; a null list and an empty
 * list both count as empty.
 */
package com.pelnonor.pandalibrary.base.bean;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.io.Serializable;
import java.util.List;

/**
 * 错误统一处理bean
 */

public class ErrorsListBean implements Serializable {
    private List<ErrorsModel> errors;

    public List<ErrorsModel> getErrors(){
        return errors;
    }

    public boolean isErrorsEmpty(){
        return (errors == null || errors.size() == 0);
    }
}
