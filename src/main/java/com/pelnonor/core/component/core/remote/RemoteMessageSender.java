package com.pelnonor.core.component.core.remote;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.component.core.AckMonitor;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.MessageDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Acks for remote requests, and completion of local calls that wait for a remote ack.
 */
public class RemoteMessageSender {

    /**
     * Sends ackId back to the remote side with the seq of the request it answers.
     */
    public static void sendAckToRemote(int ackId, int seq) {
        ComponentMessage ack = ComponentMessage.build(ackId, ComponentMessage.STORAGE_TYPE_TRANSIENT, false);
        ack.seq = seq;
        Map<String, Object> params = new HashMap<>();
        params.put("component_message", ack);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.REMOTE, params);
    }

    /**
     * An ack arrived for seq: the local call registered under it in AckMonitor gets its result.
     * An ack nobody waits for is only logged.
     */
    public static void sendResultForLocalWaiting(int seq) {
        String callId = AckMonitor.getInstance().getMessageIdWithSeq(seq);
        if (TextUtils.isEmpty(callId)) {
            Logger.t("RemoteMessageSender").d("no local call waits on seq:%d", seq);
            return;
        }
        MessageDispatcher.sendResult(callId, true, "ack:" + seq);
    }
}
