// Stand-in for Twilio Video's ConnectOptions (see Video): the access token, the room's name and the local tracks.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class ConnectOptions {
    final String accessToken, roomName;
    final List<LocalAudioTrack> audioTracks;
    final List<LocalVideoTrack> videoTracks;

    ConnectOptions(Builder b) {
        accessToken = b.accessToken;
        roomName = b.roomName;
        audioTracks = b.audioTracks;
        videoTracks = b.videoTracks;
    }

    /**
     * Holds only token, room name and audio/video tracks; the SDK's builder also takes data
     * tracks, codecs and ICE options.
     */
    public static class Builder {
        private final String accessToken;
        private String roomName;
        private List<LocalAudioTrack> audioTracks = new ArrayList<>();
        private List<LocalVideoTrack> videoTracks = new ArrayList<>();

        public Builder(String accessToken) { this.accessToken = accessToken; }

        public Builder roomName(String roomName) { this.roomName = roomName; return this; }

        public Builder audioTracks(List<LocalAudioTrack> tracks) { audioTracks = new ArrayList<>(tracks); return this; }

        public Builder videoTracks(List<LocalVideoTrack> tracks) { videoTracks = new ArrayList<>(tracks); return this; }

        public ConnectOptions build() { return new ConnectOptions(this); }
    }
}
