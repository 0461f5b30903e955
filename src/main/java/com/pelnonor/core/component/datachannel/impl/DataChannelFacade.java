/*
 * Gives Session callers one shared facade, held only weakly, that forwards logins to a
 * SocketIoDataChannel kept in a static field.
 */
package com.pelnonor.core.component.datachannel.impl;

import com.pelnonor.core.component.datachannel.api.AuthListener;
import com.pelnonor.core.component.datachannel.api.Session;

import java.lang.ref.WeakReference;

public class DataChannelFacade implements Session {

    private static SocketIoDataChannel delegate;
    private static WeakReference<DataChannelFacade> instance;
    private static AuthListener callback;

    /**
     * Returns the live facade if one is still reachable. The delegate argument is stored only when
     * a new facade is built, so a different channel passed while the old facade lives is ignored.
     */
    public static DataChannelFacade getInstance(SocketIoDataChannel delegate) {

        DataChannelFacade facade = (null == instance) ? null : instance.get();
        if (null == facade) {
            facade = new DataChannelFacade();
            instance = new WeakReference<>(facade);
            DataChannelFacade.delegate = delegate;
        }

        return facade;
    }

    @Override
    public void login(String uid, String token, String roomId, AuthListener listener) {
        callback = listener;
        delegate.login(uid, token, roomId, callback);
    }

    @Override
    public void quit() {
        // Drops the listener and the facade reference so the next getInstance builds a fresh
        // facade; the delegate field is left as it is.
        callback = null;
        instance = null;
    }
}
