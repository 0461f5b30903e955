// Stand-in for the Tencent TRTC SDK beauty module (com.tencent.liteav.beauty), not served: records the settings.
package com.tencent.liteav.beauty;

/**
 * The setters in this stub only store their values, and no effect reaches any video, unlike the
 * SDK.
 */
public class TXBeautyManager {

    private int beautyStyle;
    private float beautyLevel;
    private float whitenessLevel;
    private float ruddyLevel;
    private boolean sharpnessEnhancement;

    public void setBeautyStyle(int beautyStyle) {
        this.beautyStyle = beautyStyle;
    }

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void setWhitenessLevel(float whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
    }

    public void setRuddyLevel(float ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    public void enableSharpnessEnhancement(boolean enable) {
        this.sharpnessEnhancement = enable;
    }
}
