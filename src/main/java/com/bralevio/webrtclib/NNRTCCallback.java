package com.bralevio.webrtclib;

import org.webrtc.VideoTrack;

/** Call events of NNRTC, one peer id (the remote user's id) at a time. */
public interface NNRTCCallback {

    /** The room is joined. */
    void onConnect();

    /** The signalling connection could not be made. */
    void onConnectFail();

    /** The call is over and NNRTC has released everything. */
    void onDisconnect();

    void onError(String reason);

    /** A peer is in the room. */
    void onCallJoin(String peerId);

    /** A peer left the room. */
    void onCallLeave(String peerId);

    /** Media with a peer flows (ICE connected). */
    void onCallStart(String peerId);

    /** Media with a peer stopped (ICE disconnected). */
    void onCallStop(String peerId);

    /** The peer's audio level, 0..1. */
    void onCallTalking(String peerId, float bandwidth);

    void onCallVideoAvailable(String peerId, VideoTrack videoTrack);

    void onCallVideoUnavailable(String peerId);

    void onCallVideoPause(String peerId);

    void onCallVideoResume(String peerId);
}
