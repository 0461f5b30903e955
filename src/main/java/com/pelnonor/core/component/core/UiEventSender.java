package com.pelnonor.core.component.core;

/**
 * Lets views inside components raise UI events without knowing the dispatcher.
 */
public class UiEventSender {

    public static void sendUiEvent(int uiEventID, Object params) {
        MessageDispatcher.sendUiEvent(uiEventID, params);
    }
}
