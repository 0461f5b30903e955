// Stand-in for the TalkCloud room SDK (com.talkcloud.room), not served: its notification centre; nothing is ever
// registered here, so removing an observer does nothing.
package com.talkcloud.room;

public class TKNotificationCenter {

    private static final TKNotificationCenter INSTANCE = new TKNotificationCenter();

    public static TKNotificationCenter getInstance() {
        return INSTANCE;
    }

    public void removeObserver(Object observer, int eventId) {
    }
}
