package com.pelnonor.core.component.core;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * What travels over the data channel: one or more component messages of the same msgId. The
 * msgId is written under "1", the key ResponseParser dispatches on, and the sync flag under "0",
 * the key it sets on messages replayed by a sync response.
 */
public class MessageEnvelope<T> {

    @SerializedName("uid")
    public String uid;

    @SerializedName("1")
    public int msgId;

    @SerializedName("storageType")
    public int storageType;

    /**
     * 1 for a sync message, which the receiver applies without acking.
     */
    @SerializedName("0")
    public int isSync;

    @SerializedName("data")
    public List<T> data;

    /**
     * Parses the envelope with elementType as the type of its data items. Returns null for empty
     * or malformed text.
     */
    public static <T> MessageEnvelope<T> parse(String json, Type elementType) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            Type envelopeType = TypeToken.getParameterized(MessageEnvelope.class, elementType).getType();
            return new Gson().fromJson(json, envelopeType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isSync() {
        return isSync == 1;
    }
}
