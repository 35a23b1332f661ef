// Stand-in for Twilio Video's RemoteParticipant (see Video): another identity in the room, which publishes no track
// here (no media flows), so its listener hears nothing.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class RemoteParticipant {
    private final String identity;
    private Listener listener;

    RemoteParticipant(String identity) { this.identity = identity; }

    public String getIdentity() { return identity; }

    /**
     * Always a new empty list, as no track is published here; the SDK lists the participant's
     * published video tracks.
     */
    public List<VideoTrackPublication> getVideoTracks() { return new ArrayList<>(); }

    /**
     * The listener is kept but never called here, whereas the SDK reports each track event to it.
     */
    public void setListener(Listener listener) { this.listener = listener; }

    public interface Listener {
        void onAudioTrackPublished(RemoteParticipant p, RemoteAudioTrackPublication publication);

        void onAudioTrackUnpublished(RemoteParticipant p, RemoteAudioTrackPublication publication);

        void onAudioTrackSubscribed(RemoteParticipant p, RemoteAudioTrackPublication publication, RemoteAudioTrack track);

        void onAudioTrackSubscriptionFailed(RemoteParticipant p, RemoteAudioTrackPublication publication, TwilioException e);

        void onAudioTrackUnsubscribed(RemoteParticipant p, RemoteAudioTrackPublication publication, RemoteAudioTrack track);

        void onVideoTrackPublished(RemoteParticipant p, RemoteVideoTrackPublication publication);

        void onVideoTrackUnpublished(RemoteParticipant p, RemoteVideoTrackPublication publication);

        void onVideoTrackSubscribed(RemoteParticipant p, RemoteVideoTrackPublication publication, RemoteVideoTrack track);

        void onVideoTrackSubscriptionFailed(RemoteParticipant p, RemoteVideoTrackPublication publication, TwilioException e);

        void onVideoTrackUnsubscribed(RemoteParticipant p, RemoteVideoTrackPublication publication, RemoteVideoTrack track);

        void onDataTrackPublished(RemoteParticipant p, RemoteDataTrackPublication publication);

        void onDataTrackUnpublished(RemoteParticipant p, RemoteDataTrackPublication publication);

        void onDataTrackSubscribed(RemoteParticipant p, RemoteDataTrackPublication publication, RemoteDataTrack track);

        void onDataTrackSubscriptionFailed(RemoteParticipant p, RemoteDataTrackPublication publication, TwilioException e);

        void onDataTrackUnsubscribed(RemoteParticipant p, RemoteDataTrackPublication publication, RemoteDataTrack track);

        void onAudioTrackEnabled(RemoteParticipant p, RemoteAudioTrackPublication publication);

        void onAudioTrackDisabled(RemoteParticipant p, RemoteAudioTrackPublication publication);

        void onVideoTrackEnabled(RemoteParticipant p, RemoteVideoTrackPublication publication);

        void onVideoTrackDisabled(RemoteParticipant p, RemoteVideoTrackPublication publication);
    }
}
