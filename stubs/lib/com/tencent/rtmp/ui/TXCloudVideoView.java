// Stand-in for the Tencent TRTC SDK video view (com.tencent.rtmp.ui), not served: a plain FrameLayout that wraps the
// SurfaceView the app owns (the surface stays where the app put it; nothing is rendered).
package com.tencent.rtmp.ui;

import android.view.SurfaceView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    private final SurfaceView surfaceView;

    public TXCloudVideoView(SurfaceView surfaceView) {
        super(surfaceView.getContext());
        this.surfaceView = surfaceView;
    }
}
