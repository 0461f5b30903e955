// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc.video), not served: beauty settings handed to the engine.
package io.agora.rtc.video;

public class BeautyOptions {

    private final int lighteningContrastLevel;
    private final float lighteningLevel;
    private final float smoothnessLevel;
    private final float rednessLevel;
    private final float sharpnessLevel;

    public BeautyOptions(int lighteningContrastLevel, float lighteningLevel, float smoothnessLevel,
                         float rednessLevel, float sharpnessLevel) {
        this.lighteningContrastLevel = lighteningContrastLevel;
        this.lighteningLevel = lighteningLevel;
        this.smoothnessLevel = smoothnessLevel;
        this.rednessLevel = rednessLevel;
        this.sharpnessLevel = sharpnessLevel;
    }
}
