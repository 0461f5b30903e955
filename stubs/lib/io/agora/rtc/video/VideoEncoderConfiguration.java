// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc.video), not served: the app only passes the default configuration.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {

    public VideoEncoderConfiguration() {
    }
}
