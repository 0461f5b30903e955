/*
 * Implements RTSData with fixed values: empty strings for account, extra and session id, zero for
 * channel id and time tag, and null for tunnel types. setLocalSessionId keeps nothing, so events
 * reading through this class see only these values.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts.model;

import com.pelnonor.pandalibrary.classroom.nimlib.rts.constant.RTSTunnelType;

import java.util.List;

public class RTSDataImpl implements RTSData {

    public void setLocalSessionId(String localSessionId) {
    }

    @Override
    public String getLocalSessionId() {
        return "";
    }

    @Override
    public long getChannelId() {
        return 0;
    }

    @Override
    public String getAccount() {
        return "";
    }

    @Override
    public List<RTSTunnelType> getTunnelTypes() {
        return null;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public long getTimeTag() {
        return 0;
    }
}
