package com.bralevio.webrtclib;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Signalling channel of one call: joins the room, carries SDP and ICE between this side and each
 * peer (or the media server, peer id "media"), and reports what happens through its Callback.
 */
public interface Signaler {

    void connect();

    void close();

    /** Sends a text message to one peer, or to the whole room when peerId is null. */
    void send(String peerId, String message);

    void send(String peerId, SessionDescription desc);

    void send(String peerId, IceCandidate candidate);

    /** True when media goes through a media server (publish/receive), false for peer to peer. */
    boolean isUsingMediaServer();

    PeerConnection.IceServer[] getIceServers();

    Callback getCallback();

    void setCallback(Callback callback);

    interface Callback {
        /** The room is joined; peers are the ids already in it. */
        void onReady(String[] peers);

        /** The room is joined again after a dropped connection; peers are the ids now in it. */
        void onReconnect(String[] peers);

        void onPeerConnect(String identifier);

        void onPeerDisconnect(String identifier);

        /** A text message; sender is null when it is not known. */
        void onMessage(String sender, String message);

        void onResponse(String identifier, SessionDescription desc);

        void onResponse(String identifier, IceCandidate candidate);

        void onError(String error);

        void onFailure(Throwable throwable);

        void onClose();
    }
}
