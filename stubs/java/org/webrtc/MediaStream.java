// Stand-in for WebRTC's MediaStream (io.github.webrtc-sdk:android): a labelled list of tracks; the served one lives in
// the native library, which can't load on a JVM.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) { this.id = id; }

    public String getId() { return id; }

    public boolean addTrack(AudioTrack track) { return audioTracks.add(track); }

    public boolean addTrack(VideoTrack track) { return videoTracks.add(track); }

    public boolean removeTrack(AudioTrack track) { return audioTracks.remove(track); }

    public boolean removeTrack(VideoTrack track) { return videoTracks.remove(track); }

    public void dispose() {
        audioTracks.clear();
        videoTracks.clear();
    }
}
