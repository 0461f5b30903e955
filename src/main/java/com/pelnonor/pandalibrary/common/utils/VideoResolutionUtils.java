/*
 * Maps a resolution code to a label: codes 36 and 30 have their own labels, and every other value
 * falls back to "640x480_15fps".
 */
package com.pelnonor.pandalibrary.common.utils;

public class VideoResolutionUtils {

    public static String getResolutionName(int resolution) {
        String resolutionStr = "640x480_15fps";
        switch (resolution) {
            case 36:
                resolutionStr = "480x360_15fps";
                break;
            case 30:
                resolutionStr = "640x360_15fps";
                break;
        }
        return resolutionStr;
    }

}
