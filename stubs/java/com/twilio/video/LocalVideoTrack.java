// Stand-in for Twilio Video's LocalVideoTrack (see Video): the camera track's on/off state and its renderers, which
// get no frame.
package com.twilio.video;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoTrack {
    private final CameraCapturer capturer;
    private final List<VideoView> renderers = new ArrayList<>();
    private boolean enabled;

    private LocalVideoTrack(boolean enabled, CameraCapturer capturer) {
        this.enabled = enabled;
        this.capturer = capturer;
    }

    /** A track of the capturer's camera; the capturer starts, as the real one does. */
    public static LocalVideoTrack create(Context context, boolean enabled, CameraCapturer capturer) {
        capturer.startCapture();
        return new LocalVideoTrack(enabled, capturer);
    }

    public synchronized void addRenderer(VideoView renderer) { renderers.add(renderer); }

    public synchronized boolean isEnabled() { return enabled; }

    public synchronized void enable(boolean enabled) { this.enabled = enabled; }

    public synchronized void release() {
        renderers.clear();
        capturer.stopCapture();
        enabled = false;
    }
}
