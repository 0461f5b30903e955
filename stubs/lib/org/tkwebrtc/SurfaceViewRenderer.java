// Stand-in for TalkCloud's WebRTC fork (org.tkwebrtc), not served: the video renderer is a plain SurfaceView that
// draws nothing.
package org.tkwebrtc;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    private EglBase.Context eglContext;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    /** The second argument is the SDK's renderer-events callback; the app passes null. */
    public void init(EglBase.Context sharedContext, Object rendererEvents) {
        this.eglContext = sharedContext;
    }

    public void release() {
        this.eglContext = null;
    }
}
