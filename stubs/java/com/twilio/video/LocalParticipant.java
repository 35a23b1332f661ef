// Stand-in for Twilio Video's LocalParticipant (see Video): the app's user in the room and the video tracks it
// publishes there (those it connected with, less those it unpublished).
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class LocalParticipant {
    private final String identity;
    private final List<LocalVideoTrack> videoTracks;

    LocalParticipant(String identity, ConnectOptions options) {
        this.identity = identity;
        this.videoTracks = new ArrayList<>(options.videoTracks);
    }

    public String getIdentity() { return identity; }

    public synchronized boolean publishTrack(LocalVideoTrack track) {
        if (videoTracks.contains(track)) return false;
        return videoTracks.add(track);
    }

    public synchronized boolean unpublishTrack(LocalVideoTrack track) { return videoTracks.remove(track); }
}
