package com.pelnonor.core.model;

/**
 * Posted on EventBus when an answer says the session is not (or no longer) logged in.
 */
public class NotLoginEvent {
}
