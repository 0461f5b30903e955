/*
 * Defines the serializable, read-only view of session data shared by events: account, extra text,
 * local session id, channel id, time tag and tunnel types.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts.model;

import com.pelnonor.pandalibrary.classroom.nimlib.rts.constant.RTSTunnelType;

import java.io.Serializable;
import java.util.List;

public interface RTSData extends Serializable{

    String getAccount();

    String getExtra();

    String getLocalSessionId();

    long getChannelId();

    long getTimeTag();

    List<RTSTunnelType> getTunnelTypes();

}
