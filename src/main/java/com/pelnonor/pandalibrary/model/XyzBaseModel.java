/*
 * Generic response envelope with an int code, a list of error entries and a payload of type T,
 * exposed through plain getters and setters so Gson or callers can fill it.
 */
package com.pelnonor.pandalibrary.model;

import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

public class XyzBaseModel<T> {

    private int code;
    private List<ErrorsModel> errors;
    private T data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setErrors(List<ErrorsModel> errors) {
        this.errors = errors;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
