/*
 * Feeds hand-built envelopes into a KurentoNoMediaSignaler set up with this side's id "7", and
 * records each callback it receives as one string in events, in arrival order. Each test then
 * compares the whole list with the expected sequence. That checks which callbacks fire and in what
 * order, and a callback that never fires leaves no entry.
 */
package com.bralevio.webrtclib.kurento;

import static org.junit.Assert.assertEquals;

import com.bralevio.webrtclib.Signaler;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * One-to-one calls carry SDP, ICE and commands inside room-wide sendMessage envelopes: an
 * envelope addressed to this side's id, or to everyone, reaches NNRTC from the sender's id without
 * its reconnect suffix; one addressed to another id does not.
 */
public class KurentoNoMediaSignalerTest {
    /**
     * This list is fresh for every test, since JUnit builds a new instance of the class for each
     * test method.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each override flattens its arguments into one space-separated string, so a failed assertion
     * shows the exact sender and payload.
     */
    private final Signaler.Callback callback = new Signaler.Callback() {
        @Override public void onReady(String[] peers) { events.add("ready"); }
        @Override public void onReconnect(String[] peers) { events.add("reconnect"); }
        @Override public void onPeerConnect(String id) { events.add("connect " + id); }
        @Override public void onPeerDisconnect(String id) { events.add("disconnect " + id); }
        @Override public void onMessage(String sender, String message) { events.add("message " + sender + " " + message); }
        @Override public void onResponse(String id, SessionDescription desc) { events.add("sdp " + id + " " + desc.type + " " + desc.description); }
        @Override public void onResponse(String id, IceCandidate candidate) { events.add("ice " + id + " " + candidate.sdpMid + " " + candidate.sdpMLineIndex + " " + candidate.sdp); }
        @Override public void onError(String error) { events.add("error " + error); }
        @Override public void onFailure(Throwable throwable) { events.add("failure"); }
        @Override public void onClose() { events.add("close"); }
    };

    /**
     * The tests call receiveMessage directly on this signaler, passing a sender id and the raw
     * frame text.
     */
    private final KurentoNoMediaSignaler signaler = new KurentoNoMediaSignaler("room", "7", "ws://127.0.0.1:9/room", callback);

    /**
     * Wraps a message as the JSON object {"to":..., "message":...}. For SDP and ICE, the message
     * is itself a JSON string.
     */
    private static String envelope(String to, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("to", to);
        o.addProperty("message", message);
        return o.toString();
    }

    @Test public void envelopeForThisSideReachesTheCallbackFromTheOriginalId() {
        JsonObject offer = new JsonObject();
        offer.addProperty("type", "OFFER");
        offer.addProperty("description", "v=0");
        JsonObject ice = new JsonObject();
        ice.addProperty("candidate", "candidate:1");
        ice.addProperty("sdpMid", "audio");
        ice.addProperty("sdpMLineIndex", 0);

        // Sender "42:1" must come out as "42" in the expected events, once for the offer and once
        // for the candidate.
        signaler.receiveMessage("42:1", envelope("7", offer.toString()));
        signaler.receiveMessage("42:1", envelope("7", ice.toString()));
        // A plain command string, which is not JSON, must arrive through onMessage with its text
        // unchanged.
        signaler.receiveMessage("42", envelope("", "video_on"));

        // For example, the candidate object gives sdpMid "audio", index 0 and sdp "candidate:1".
        // The ice callback formats these as "ice 42 audio 0 candidate:1".
        assertEquals(List.of("sdp 42 OFFER v=0", "ice 42 audio 0 candidate:1", "message 42 video_on"), events);
    }

    @Test public void envelopeForAnotherIdIsDropped() {
        // This envelope is addressed to "8" rather than "7", so no callback may fire and events
        // must stay empty.
        signaler.receiveMessage("42", envelope("8", "kick"));

        assertEquals(List.of(), events);
    }
}
