// Stand-in for Twilio Video's LocalAudioTrack (see Video): the microphone track's on/off state; nothing is recorded.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack {
    private boolean enabled;

    private LocalAudioTrack(boolean enabled) { this.enabled = enabled; }

    public static LocalAudioTrack create(Context context, boolean enabled) { return new LocalAudioTrack(enabled); }

    public synchronized boolean isEnabled() { return enabled; }

    public synchronized void enable(boolean enabled) { this.enabled = enabled; }

    public synchronized void release() { enabled = false; }
}
