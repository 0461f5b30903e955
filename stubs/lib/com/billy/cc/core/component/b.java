// Stand-in for CC component bus 2.x call-id bookkeeping (com.billy.cc.core.component.b, shipped
// with an obfuscated name), not served. Listeners hear each call id once, when its call ends
// (result sent, timed out or failed).
package com.billy.cc.core.component;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {
    private static final List<OnRemoveCallIdListener> LISTENERS = new CopyOnWriteArrayList<>();

    private b() {
    }

    public interface OnRemoveCallIdListener {
        void onRemoveCallId(String callId);
    }

    public static void addOnRemoveCallIdListener(OnRemoveCallIdListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    static void removeCallId(String callId) {
        for (OnRemoveCallIdListener listener : LISTENERS) {
            listener.onRemoveCallId(callId);
        }
    }
}
