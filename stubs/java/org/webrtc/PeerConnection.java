// Stand-in for WebRTC's PeerConnection (io.github.webrtc-sdk:android), which lives in the native library (not
// loadable on a JVM). It keeps the offer/answer state machine: createOffer/createAnswer make SDP text (an m-line per
// kind of local track), setLocalDescription "gathers" one loopback host candidate, and ICE reports CONNECTED once
// both descriptions are set and a remote candidate was added. The SDP and candidates are plain strings that travel
// through the app's real signalling; no audio or video flows.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public static class IceServer {
        public final String uri, username, password;

        public IceServer(String uri) { this(uri, "", ""); }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState state);

        void onIceConnectionChange(IceConnectionState state);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState state);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel channel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] streams) { }
    }

    private final PeerConnectionFactory factory;
    private final int index;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private SessionDescription local, remote;
    private MediaStream remoteStream;
    private int remoteCandidates;
    private IceConnectionState ice = IceConnectionState.NEW;
    private boolean closed;

    PeerConnection(PeerConnectionFactory factory, int index, Observer observer) {
        this.factory = factory;
        this.index = index;
        this.observer = observer;
    }

    private void later(Runnable r) {
        if (!factory.signalingThread.isShutdown()) factory.signalingThread.execute(() -> {
            if (!closed) r.run();
        });
    }

    private String sdp() {
        boolean audio = false, video = false;
        for (MediaStream s : localStreams) {
            audio |= !s.audioTracks.isEmpty();
            video |= !s.videoTracks.isEmpty();
        }
        StringBuilder b = new StringBuilder("v=0\r\no=- ").append(System.identityHashCode(this)).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\nt=0 0\r\n");
        // With no local track at all, the SDP still gets an audio m-line (audio || !video), where
        // WebRTC would have no media section unless asked for one.
        if (audio || !video) b.append("m=audio 9 UDP/TLS/RTP/SAVPF 111 0 8\r\nc=IN IP4 0.0.0.0\r\na=mid:audio\r\n")
                .append("a=rtpmap:111 opus/48000/2\r\na=rtpmap:0 PCMU/8000\r\na=rtpmap:8 PCMA/8000\r\na=sendrecv\r\n");
        if (video) b.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:video\r\n")
                .append("a=rtpmap:96 VP8/90000\r\na=sendrecv\r\n");
        return b.toString();
    }

    /**
     * The constraints are ignored here. In WebRTC they decide, among other things, whether the
     * offer asks to receive audio or video.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        later(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp())));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        later(() -> {
            if (remote == null || remote.type != SessionDescription.Type.OFFER) sdpObserver.onCreateFailure("no remote offer");
            else sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription desc) {
        later(() -> {
            local = desc;
            sdpObserver.onSetSuccess();
            observer.onSignalingChange(desc.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            // A single fixed loopback candidate stands in for gathering; its sdpMid is "audio"
            // even in a video-only SDP. The first connection (index 1) gets port 50001.
            observer.onIceCandidate(new IceCandidate("audio", 0,
                    "candidate:" + index + " 1 udp 2122260223 127.0.0.1 " + (50000 + index) + " typ host"));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            checkConnected();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription desc) {
        later(() -> {
            remote = desc;
            sdpObserver.onSetSuccess();
            observer.onSignalingChange(desc.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            if (remoteStream == null) {
                remoteStream = new MediaStream("remote" + index);
                if (desc.description.contains("m=audio")) remoteStream.addTrack(new AudioTrack("remote-audio" + index));
                if (desc.description.contains("m=video")) remoteStream.addTrack(new VideoTrack("remote-video" + index));
                observer.onAddStream(remoteStream);
            }
            checkConnected();
        });
    }

    /**
     * This only counts the candidate and returns true even before a remote description is set,
     * where WebRTC's returns false.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        later(() -> {
            remoteCandidates++;
            checkConnected();
        });
        return true;
    }

    private void checkConnected() {
        // ICE passes straight from NEW through CHECKING to CONNECTED with no connectivity check,
        // so COMPLETED, FAILED and DISCONNECTED are never reported.
        if (local != null && remote != null && remoteCandidates > 0 && ice == IceConnectionState.NEW) {
            ice = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(ice);
            ice = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(ice);
        }
    }

    public boolean addStream(MediaStream stream) {
        if (stream != null) localStreams.add(stream);
        return true;
    }

    public void removeStream(MediaStream stream) { localStreams.remove(stream); }

    /**
     * This is always empty here, while WebRTC's lists a sender for each local track.
     */
    public List<RtpSender> getSenders() { return Collections.emptyList(); }

    /** No media flows, so there are no statistics to deliver. */
    public void getStats(RTCStatsCollectorCallback callback) { }

    public void dispose() { closed = true; }
}
