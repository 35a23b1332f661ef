// Stand-in for WebRTC's PeerConnectionFactory (io.github.webrtc-sdk:android), which lives in the native library
// (not loadable on a JVM). It makes streams, tracks, sources and PeerConnection stand-ins; its connections share one
// "signalling thread" on which their observers are called back, as the real one does.
package org.webrtc;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnectionFactory {
    public static class InitializationOptions {
        public static class Builder {
            Builder(Context context) { }

            public InitializationOptions createInitializationOptions() { return new InitializationOptions(); }
        }

        public static Builder builder(Context context) { return new Builder(context); }
    }

    public static class Builder {
        Builder() { }

        public Builder setVideoEncoderFactory(DefaultVideoEncoderFactory factory) { return this; }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory factory) { return this; }

        public PeerConnectionFactory createPeerConnectionFactory() { return new PeerConnectionFactory(); }
    }

    public static void initialize(InitializationOptions options) { }

    public static Builder builder() { return new Builder(); }

    final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "webrtc-signaling");
        t.setDaemon(true);
        return t;
    });
    private int next;

    public MediaStream createLocalMediaStream(String label) { return new MediaStream(label); }

    public AudioSource createAudioSource(MediaConstraints constraints) { return new AudioSource(); }

    public AudioTrack createAudioTrack(String id, AudioSource source) { return new AudioTrack(id); }

    public VideoSource createVideoSource(boolean isScreencast) { return new VideoSource(); }

    public VideoTrack createVideoTrack(String id, VideoSource source) { return new VideoTrack(id); }

    /**
     * The ICE servers are ignored. Each connection only gets the next index (1, 2, …), which sets
     * its loopback candidate's port.
     */
    public synchronized PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, PeerConnection.Observer observer) {
        return new PeerConnection(this, ++next, observer);
    }

    public void dispose() { signalingThread.shutdown(); }
}
