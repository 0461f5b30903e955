/*
 * Maps each sequence number to the call id it was monitored with, so that something arriving with
 * only a sequence can be matched back to its call. A lazily created singleton fills the map
 * through monitor and answers lookups through getMessageIdWithSeq. It removes entries through
 * removeByCallId, which the constructor hands to b.
 */
package com.pelnonor.core.component.core;

import com.orhanobut.logger.Logger;
import com.billy.cc.core.component.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AckMonitor {

    private AckMonitor() {
        b.addOnRemoveCallIdListener(this::removeByCallId);
    }

    public static AckMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AckMonitor INSTANCE = new AckMonitor();
    }

    private Map<Integer, String> seqToCallId = new ConcurrentHashMap<>();

    public void clear() {
        seqToCallId.clear();
    }

    public void monitor(int seq, String messageId) {
        Logger.t("CMessageAckMonitor").d("monitor: seq:%d, messageId(callId):%s", seq, messageId);
        seqToCallId.put(seq, messageId);
    }

    public String getMessageIdWithSeq(int seq) {
        if (seqToCallId.containsKey(seq)) {
            return seqToCallId.get(seq);
        }

        // An unknown sequence yields an empty string, not null.
        return "";
    }

    private void removeByCallId(String callId) {
        // Only the first sequence found with this callId is removed; if two sequences share a
        // callId, the other entry stays.
        for (Integer seq : seqToCallId.keySet()) {
            if (seqToCallId.get(seq).equals(callId)) {
                seqToCallId.remove(seq);
                Logger.t("CMessageAckMonitor").d("remove seq:%d, callId:%s, size:%d", seq, callId, seqToCallId.size());
                break;
            }
        }
    }
}
