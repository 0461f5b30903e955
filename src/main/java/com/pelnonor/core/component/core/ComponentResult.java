/*
 * Wraps a CCResult: code 0 means success, and a missing result reads as code -1 with an empty
 * error message.
 */
package com.pelnonor.core.component.core;

import com.billy.cc.core.component.CCResult;

public class ComponentResult {
    private CCResult callResult;

    public ComponentResult(CCResult ccResult) {
        this.callResult = ccResult;
    }

    public int getCode() {
        return callResult != null ? callResult.getCode() : -1;
    }

    public boolean isSuccess() {
        return callResult.getCode() == 0;
    }

    public String getErrorMessage() {
        return callResult != null ? callResult.getErrorMessage() : "";
    }
}
