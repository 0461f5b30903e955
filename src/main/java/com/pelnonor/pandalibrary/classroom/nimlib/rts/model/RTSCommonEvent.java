/*
 * Pairs an event type with an RTSDataImpl and implements RTSData by forwarding every getter, plus
 * setLocalSessionId, to that data object. Subclasses add event-specific fields on top of this
 * shared pair. Nothing is copied, so what these methods return depends entirely on the wrapped
 * object.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts.model;

import com.pelnonor.pandalibrary.classroom.nimlib.rts.constant.RTSEventType;
import com.pelnonor.pandalibrary.classroom.nimlib.rts.constant.RTSTunnelType;

import java.util.List;

public class RTSCommonEvent implements RTSData {
    /**
     * Must be non-null, since every accessor except getEvent dereferences it.
     */
    protected RTSDataImpl data;
    protected RTSEventType event;

    public RTSCommonEvent(RTSEventType event, RTSDataImpl rtsSignalData) {
        this.event = event;
        this.data = rtsSignalData;
    }

    public RTSEventType getEvent() {
        return event;
    }

    public void setLocalSessionId(String localSessionId) {
        data.setLocalSessionId(localSessionId);
    }

    @Override
    public String getLocalSessionId() {
        return data.getLocalSessionId();
    }

    @Override
    public long getChannelId() {
        return data.getChannelId();
    }

    @Override
    public String getAccount() {
        return data.getAccount();
    }

    @Override
    public List<RTSTunnelType> getTunnelTypes() {
        return data.getTunnelTypes();
    }

    @Override
    public String getExtra() {
        return data.getExtra();
    }

    @Override
    public long getTimeTag() {
        return data.getTimeTag();
    }


}
