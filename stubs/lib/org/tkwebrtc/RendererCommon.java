// Stand-in for TalkCloud's WebRTC fork (org.tkwebrtc), not served: renderer scaling types.
package org.tkwebrtc;

public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_BALANCED
    }
}
