// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc.video), not served: binds a view to a user's video.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {

    public static final int RENDER_MODE_HIDDEN = 1;

    private final View view;
    private final int renderMode;
    private final int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
