// Stand-in for TalkCloud's WebRTC fork (org.tkwebrtc.voiceengine), not served: there is no audio device here, so no
// hardware echo canceller is reported.
package org.tkwebrtc.voiceengine;

public class WebRtcAudioUtils {

    public static boolean isAcousticEchoCancelerSupported() {
        return false;
    }
}
