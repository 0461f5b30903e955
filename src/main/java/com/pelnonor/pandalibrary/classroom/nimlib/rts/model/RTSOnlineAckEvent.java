/*
 * Extends the common event with a byte client type, given at construction and exposed read-only
 * through getClientType.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts.model;

import com.pelnonor.pandalibrary.classroom.nimlib.rts.constant.RTSEventType;

public class RTSOnlineAckEvent extends RTSCommonEvent {
    private byte clientType;

    public RTSOnlineAckEvent(RTSEventType event, RTSDataImpl rtsSignalData, byte clientType) {
        super(event, rtsSignalData);
        this.clientType = clientType;
    }

    public byte getClientType() {
        return clientType;
    }
}
