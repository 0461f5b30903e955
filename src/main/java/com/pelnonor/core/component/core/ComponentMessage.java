package com.pelnonor.core.component.core;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 组件消息体：组件之间、以及经数据通道发往远端的业务消息。
 * msgId 0 is reserved for CoreCommand. Requests sent to the remote side use 1xxx ids and are
 * answered with the matching 2xxx ack carrying the same seq; 3xxx ids are events without ack.
 */
public class ComponentMessage {

    /**
     * The server keeps the message and replays it to anyone who syncs later.
     */
    public static final int STORAGE_TYPE_STORED = 1;

    /**
     * The server only relays the message; it is not replayed on sync.
     */
    public static final int STORAGE_TYPE_TRANSIENT = 2;

    private static final AtomicInteger SEQ_GENERATOR = new AtomicInteger(0);

    public int msgId;

    /**
     * Numbers the request so the remote ack can be matched to the local caller waiting on it.
     */
    public int seq;

    public Description description = new Description();

    /**
     * Detail code of an ERROR or WARNING message made by Builder, 0 for other messages.
     */
    public int detail;

    public static class Description {
        public int storageType;
        public boolean isSync;
    }

    protected ComponentMessage() {
    }

    protected ComponentMessage(int msgId, int storageType, boolean isSync) {
        this.msgId = msgId;
        this.seq = SEQ_GENERATOR.incrementAndGet();
        this.description.storageType = storageType;
        this.description.isSync = isSync;
    }

    public static ComponentMessage build(int msgId, int storageType, boolean isSync) {
        return new ComponentMessage(msgId, storageType, isSync);
    }

    /**
     * Element type of the envelope's data list, for MessageEnvelope.parse. Subclasses declare
     * their own.
     */
    public static Type getType() {
        return ComponentMessage.class;
    }

    /**
     * The first message of the envelope, or null when the envelope holds none.
     */
    public static ComponentMessage get(MessageEnvelope envelope) {
        if (envelope == null) {
            return null;
        }
        List data = envelope.data;
        if (data == null || data.isEmpty()) {
            return null;
        }
        return (ComponentMessage) data.get(0);
    }

    /**
     * Builds the payload of ERROR and WARNING broadcasts: code says what failed, detail carries
     * the error code of the channel that failed.
     */
    public static class Builder {
        public static ComponentMessage build(int code, int detail) {
            ComponentMessage message = new ComponentMessage(code, STORAGE_TYPE_TRANSIENT, false);
            message.detail = detail;
            return message;
        }
    }

    @Override
    public String toString() {
        return "ComponentMessage{msgId=" + msgId + ", seq=" + seq + ", detail=" + detail
                + ", storageType=" + description.storageType + ", isSync=" + description.isSync + '}';
    }
}
