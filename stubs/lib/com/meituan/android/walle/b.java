// Stand-in for Meituan Walle's ChannelInfo (com.meituan.android.walle.b), not served:
// a() is the channel, b() the extra info map.
package com.meituan.android.walle;

import java.util.Map;

public class b {
    private final String channel;
    private final Map<String, String> extraInfo;

    private b(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String a() {
        return channel;
    }

    public Map<String, String> b() {
        return extraInfo;
    }
}
