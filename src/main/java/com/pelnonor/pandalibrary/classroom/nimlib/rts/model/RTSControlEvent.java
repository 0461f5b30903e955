/*
 * Extends the common event with a command byte and a free-form command string. Both are fixed at
 * construction because no setters exist.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts.model;

import com.pelnonor.pandalibrary.classroom.nimlib.rts.constant.RTSEventType;

public class RTSControlEvent extends RTSCommonEvent {
    private byte command;
    private String commandInfo;

    public RTSControlEvent(RTSEventType event, RTSDataImpl rtsSignalData, byte command, String commandInfo) {
        super(event, rtsSignalData);
        this.command = command;
        this.commandInfo = commandInfo;
    }

    public byte getCommand() {
        return command;
    }

    public String getCommandInfo() {
        return commandInfo;
    }
}
