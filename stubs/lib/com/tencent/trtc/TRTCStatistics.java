// Stand-in for the Tencent TRTC SDK (com.tencent.trtc), not served: the statistics object with the fields the app reads.
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCStatistics {

    public int appCpu;
    public int systemCpu;
    public long sendBytes;
    public long receiveBytes;
    public ArrayList<TRTCLocalStatistics> localArray;
    public ArrayList<TRTCRemoteStatistics> remoteArray;

    public static class TRTCLocalStatistics {
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
    }

    public static class TRTCRemoteStatistics {
        public String userId;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
    }
}
