// Stand-in for WebRTC's AudioSource (io.github.webrtc-sdk:android): the microphone source, which needs the native
// library (not loadable on a JVM). Nothing is recorded.
package org.webrtc;

public class AudioSource {
    AudioSource() { }

    public void dispose() { }
}
