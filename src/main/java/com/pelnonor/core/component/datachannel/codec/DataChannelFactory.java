/*
 * Static builders for the data-channel layer, sharing the class lock. createDataChannel returns a
 * new SocketIoDataChannel for the url, path and ssid. createAuthenticator passes that channel to
 * DataChannelFacade.getInstance to get the Session.
 */
package com.pelnonor.core.component.datachannel.codec;

import com.pelnonor.core.component.datachannel.DataChannelComponent;
import com.pelnonor.core.component.datachannel.api.AbstractDataChannel;
import com.pelnonor.core.component.datachannel.api.Session;
import com.pelnonor.core.component.datachannel.impl.DataChannelFacade;
import com.pelnonor.core.component.datachannel.impl.SocketIoDataChannel;

public class DataChannelFactory {
    public static synchronized AbstractDataChannel createDataChannel(DataChannelComponent.DataChannelType type, String url, String path, String ssid) {
        return new SocketIoDataChannel(url, path, ssid);
    }

    /**
     * The channel passed in must be a SocketIoDataChannel, or the cast throws ClassCastException.
     */
    public static synchronized Session createAuthenticator(DataChannelComponent.DataChannelType type, AbstractDataChannel channel) {
        return DataChannelFacade.getInstance((SocketIoDataChannel) channel);
    }
}
