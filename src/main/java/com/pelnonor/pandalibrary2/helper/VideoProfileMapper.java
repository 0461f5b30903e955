/*
 * Maps a video profile to a numeric code, and maps that code to a resolution label.
 */
package com.pelnonor.pandalibrary2.helper;

import com.pelnonor.core.component.avchannel.StatusController;

public class VideoProfileMapper {
    public static int getVideoBitrate(StatusController.VideoProfile profile) {
        switch (profile) {
            case videoProfile360P:
                return 30;
            case videoProfile360P_480_360_15:
                return 36;
            default:
                return 40;
        }
    }

    /**
     * Only 30 and 36 have their own labels; 40 and any other value fall through to the 640x480
     * label.
     */
    public static String getResolutionName(int bitrate) {
        if (bitrate == 30) {
            return "640x360_15fps";
        }
        if (bitrate == 36) {
            return "480x360_15fps";
        }
        return "640x480_15fps";
    }
}
