/*
 * Adds to the common event a tunnel-ready flag that stays false until setChannelIsReady is called.
 * The setter's name differs from the isTunReady getter, but both use the same field.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts.model;

import com.pelnonor.pandalibrary.classroom.nimlib.rts.constant.RTSEventType;

public class RTSCalleeAckEvent extends RTSCommonEvent {

    private boolean isTunReady = false;

    public RTSCalleeAckEvent(RTSEventType event, RTSDataImpl rtsSignalData) {
        super(event, rtsSignalData);
    }

    public boolean isTunReady() {
        return isTunReady;
    }

    public void setChannelIsReady(boolean tunReady) {
        this.isTunReady = tunReady;
    }
}
