/*
 * Builds the JSON strings sent over the data channel, using Gson. A single message or a list is
 * wrapped in a MessageEnvelope whose uid comes from the static currentUid set by setUid. The
 * envelope's msgId, storageType and isSync are copied from the first message. packSyncReq builds
 * the paged sync request instead.
 */
package com.pelnonor.core.component.datachannel.codec;

import com.google.gson.Gson;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.MessageEnvelope;
import com.pelnonor.core.component.datachannel.payload.SyncRequestPayload;

import java.util.Arrays;
import java.util.List;

public class SyncPacker {
    /**
     * Shared by every envelope; it keeps its initial value until setUid is called.
     */
    private static String currentUid = "";

    public static String packSyncReq(int offset) {
        SyncRequestPayload payload = new SyncRequestPayload();
        payload.offset = offset;
        payload.encoding = SyncRequestPayload.ENCODING_TYPE_GZIP;
        return new Gson().toJson(payload);
    }

    public static String packNimSyncReq() {
        // 3008: remote user sync request
        ComponentMessage nimSyncReqMsg = ComponentMessage.build(3008, 2, true);
        return packMessage(nimSyncReqMsg);
    }

    public static String packListMessage(List<ComponentMessage> messageList) {
        if (messageList == null)
            return null;

        MessageEnvelope messageEnvelope = new MessageEnvelope<>();
        messageEnvelope.uid = currentUid;
        // The list must be non-empty, since get(0) throws on an empty list; the headers of later
        // messages are not consulted.
        messageEnvelope.msgId = messageList.get(0).msgId;
        messageEnvelope.storageType = messageList.get(0).description.storageType;
        // The boolean flag travels as 1 or 0.
        messageEnvelope.isSync = messageList.get(0).description.isSync ? 1 : 0;
        messageEnvelope.data = messageList;

        return new Gson().toJson(messageEnvelope);

    }

    public static String packMessage(ComponentMessage message) {
        if (message == null)
            return null;

        MessageEnvelope messageEnvelope = new MessageEnvelope<>();
        messageEnvelope.uid = currentUid;
        messageEnvelope.msgId = message.msgId;
        messageEnvelope.storageType = message.description.storageType;
        messageEnvelope.isSync = message.description.isSync ? 1 : 0;
        messageEnvelope.data = Arrays.asList(message);

        return new Gson().toJson(messageEnvelope);
    }


    public static void setUid(String uid) {
        currentUid = uid;
    }

}
