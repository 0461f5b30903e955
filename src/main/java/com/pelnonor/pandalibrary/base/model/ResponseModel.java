/*
 * Generic Gson wrapper for an API reply holding a code, a typed data payload and an error list;
 * success means the error list is non-null and empty.
 */
package com.pelnonor.pandalibrary.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseModel<T> implements Serializable {
    /**
     * 服务器返回错误
     */
    public static final int ERROR_CODE_SERVER = 2;
    /**
     * 客户端返回错误
     */
    public static final int ERROR_CODE_CLIENT = 1;

    @SerializedName(value = "code")
    public int code;
    @SerializedName(value = "data")
    public T data;
    @SerializedName(value = "errors")
    public   List<ErrorsModel> errors;

    /**
     * Starts with an empty error list, so a data-only response reports isSuccess true.
     */
    public ResponseModel(T t) {
        data = t;
        if(this.errors==null){
            errors = new ArrayList<>();
        }
    }

    public ResponseModel(ErrorsModel errorsModel) {
        if(this.errors==null){
            errors = new ArrayList<>();
        }
        errors.add(errorsModel);
    }

    /**
     * Adopts the given list as is; passing null leaves errors null and isSuccess false.
     */
    public ResponseModel(List<ErrorsModel> errorsModel) {
        errors = errorsModel;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<ErrorsModel> getErrors() {
        return errors;
    }

    public void setError(ErrorsModel errorsModel) {
        if(this.errors==null){
            errors = new ArrayList<>();
        }
        errors.add(errorsModel);
    }

    /**
     * Returns the first error, or null when the list is null or empty.
     */
    public ErrorsModel getErrorsModel() {
        if(errors!=null&&errors.size() > 0){
            return errors.get(0);
        }
        return null;
    }

    /**
     * Adopts the list when none exists, or else appends to it; in the append case a null argument
     * throws NullPointerException from addAll.
     */
    public void setErrors(List<ErrorsModel> errorsmModels){
        if(this.errors==null){
            errors = errorsmModels;
        }else{
            errors.addAll(errorsmModels);
        }
    }

    public boolean isSuccess() {
        return errors != null && errors.size() <= 0;
    }
}
