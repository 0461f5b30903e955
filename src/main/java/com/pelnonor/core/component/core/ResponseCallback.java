/*
 * Receives the sent message and its result for one async send.
 */
package com.pelnonor.core.component.core;

public interface ResponseCallback {
    void onResult(CMessage message, ComponentResult result);
}
