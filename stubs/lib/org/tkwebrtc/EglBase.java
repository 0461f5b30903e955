// Stand-in for TalkCloud's WebRTC fork (org.tkwebrtc), not served: native EGL; here a plain object with an empty context.
package org.tkwebrtc;

public class EglBase {

    public static class Context {
    }

    private final Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
