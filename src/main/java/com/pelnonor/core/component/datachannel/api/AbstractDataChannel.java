/*
 * Base for data-channel components. Subclasses send messages and report events to the one listener
 * set here, which stays null until setChannelEventListener is called.
 */
package com.pelnonor.core.component.datachannel.api;

import com.pelnonor.core.component.core.base.Component;

public abstract class AbstractDataChannel implements Component {

    protected ChannelEventListener listener;

    protected AbstractDataChannel() {
    }

    public void setChannelEventListener(ChannelEventListener listener) {
        this.listener = listener;
    }

    public abstract boolean send(String message, boolean isBroadcast);
}
