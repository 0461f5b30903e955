/*
 * Carries one tunnel packet: a session id, a byte buffer, a length and an optional target account,
 * which the three-argument constructor leaves null. The array is stored and returned by reference.
 * length is kept separately and is not checked against the array size.
 */
package com.pelnonor.pandalibrary.classroom.nimlib.rts.model;

import java.io.Serializable;

public class RTSTunData implements Serializable {
    private String sessionId;
    private byte[] data;
    private int length;
    private String toAccount;

    public RTSTunData(String sessionId, byte[] data, int length) {
        this(sessionId, null, data, length);
    }

    public RTSTunData(String sessionId, String toAccount, byte[] data, int length) {
        this.sessionId = sessionId;
        this.toAccount = toAccount;
        this.data = data;
        this.length = length;
    }

    public String getSessionId() {
        return sessionId;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public String getAccount() {
        return toAccount;
    }
}
