/*
 * Callbacks that report the outcome of an authentication started through Session.login.
 */
package com.pelnonor.core.component.datachannel.api;

public interface AuthListener {
    void onAuthSuccess();
    void onAuthFailure(int reason);
    void onAuthTokenFailed();
    void onAuthKickOut();
}
