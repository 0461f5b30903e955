package com.pelnonor.core.model;

/**
 * Posted on EventBus when a sign-in answer has set the session cookie.
 */
public class LoginEvent {
}
