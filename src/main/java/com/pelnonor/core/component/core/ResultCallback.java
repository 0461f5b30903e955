/*
 * Receives the single combined result of an async broadcast.
 */
package com.pelnonor.core.component.core;

public interface ResultCallback {
    void onResult(BroadcastResult result);
}
