/*
 * Holds one network-quality reading with a millisecond epoch time. toString renders it as a single
 * "NQ:" line.
 */
package com.pelnonor.core.component.avchannel.avmonitor;

import android.text.format.DateFormat;

public class NetQualitySample {
    public long time;
    public int uid;
    public int txQuality;
    public int rxQuality;

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    @Override
    public String toString() {
        // DateFormat.format turns the millisecond time into a local yyyyMMddHHmmss stamp; the line
        // ends with the platform separator.
        return "NQ:" + "time=" + DateFormat.format("yyyyMMddHHmmss", time) + ","
                + "uid=" + uid + ","
                + "txQ=" + txQuality + ","
                + "rxQ=" + rxQuality + ";"
                + LINE_SEPARATOR;
    }
}
