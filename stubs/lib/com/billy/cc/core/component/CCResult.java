// Stand-in for CC component bus 2.x call result (com.billy.cc.core.component), not served.
// Code 0 is success, 1 a component's own error, negative codes come from the bus itself.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {
    static final int CODE_SUCCESS = 0;
    static final int CODE_ERROR_BUSINESS = 1;
    static final int CODE_ERROR_EXCEPTION_RESULT = -4;
    static final int CODE_ERROR_NO_COMPONENT_FOUND = -5;
    static final int CODE_ERROR_TIMEOUT = -9;
    static final int CODE_ERROR_CALLBACK_NOT_INVOKED = -10;

    private final int code;
    private final String errorMessage;
    private final Map<String, Object> data;

    CCResult(int code, String errorMessage, Map<String, Object> data) {
        this.code = code;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public static CCResult success(String key, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        return new CCResult(CODE_SUCCESS, null, data);
    }

    public static CCResult error(String message) {
        return new CCResult(CODE_ERROR_BUSINESS, message, null);
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
