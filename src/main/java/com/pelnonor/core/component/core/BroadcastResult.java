/*
 * Holds the outcome of a broadcast: a success flag plus the error messages gathered from the
 * components, with toString joining them for logs.
 */
package com.pelnonor.core.component.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播结果
 */
public class BroadcastResult {

    public boolean isSuccess;
    public List<String> errorMessages;


    public BroadcastResult(boolean isSuccess, List<String> errorMessages) {
        this.isSuccess = isSuccess;
        this.errorMessages = errorMessages;
    }

    public BroadcastResult(boolean isSuccess, String errorMessage) {
        this.isSuccess = isSuccess;
        // Single-message form used for the no-handlers case; the list gets exactly one entry.
        this.errorMessages = new ArrayList<>(1);
        this.errorMessages.add(errorMessage);
    }

    public static BroadcastResult createNoHandlersResult() {
        return new BroadcastResult(false, "no handlers!!!");
    }

    @Override
    public String toString() {
        if (isSuccess) {
            return "No Error!";
        } else {
            // On failure each message is followed by a semicolon, e.g. "timeout" and "busy" give
            // "ErrorMessages:[timeout;busy;]".
            StringBuilder builder = new StringBuilder();
            builder.append("ErrorMessages:[");
            for (String errorMessage : errorMessages) {
                builder.append(errorMessage)
                        .append(";");
            }
            builder.append("]");

            return "" + builder;
        }
    }
}
