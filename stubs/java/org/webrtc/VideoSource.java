// Stand-in for WebRTC's VideoSource (io.github.webrtc-sdk:android): the camera source, which needs the native
// library (not loadable on a JVM). Captured frames are dropped.
package org.webrtc;

public class VideoSource {
    private final CapturerObserver observer = new CapturerObserver() {
        @Override public void onCapturerStarted(boolean success) { }

        @Override public void onCapturerStopped() { }

        @Override public void onFrameCaptured(VideoFrame frame) { }
    };

    VideoSource() { }

    public CapturerObserver getCapturerObserver() { return observer; }

    public void dispose() { }
}
