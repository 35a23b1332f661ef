// Stand-in for Twilio Video's Room (see Video). Connecting asks the room service for the room's sid and the identities
// already in it, who become its remote participants; disconnecting leaves the room there. The listener hears of both
// on the thread that connected, as with the real SDK. Participants who join later are not announced.
package com.twilio.video;

import android.os.Handler;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the SDK's Room, this one has no getState, so callers cannot ask whether it is still
 * connecting, connected or disconnected.
 */
public class Room {
    private final ConnectOptions options;
    private final Handler handler;
    private final Listener listener;
    private String sid = "";
    private LocalParticipant localParticipant;
    private final List<RemoteParticipant> remoteParticipants = new ArrayList<>();

    Room(ConnectOptions options, Handler handler, Listener listener) {
        this.options = options;
        this.handler = handler;
        this.listener = listener;
    }

    public String getName() { return options.roomName; }

    public String getSid() { return sid; }

    /**
     * A copy of those present when the connection was made; unlike the SDK's list, it keeps a
     * participant who has left.
     */
    public synchronized List<RemoteParticipant> getRemoteParticipants() { return new ArrayList<>(remoteParticipants); }

    public synchronized LocalParticipant getLocalParticipant() { return localParticipant; }

    void connect() {
        new Thread(() -> {
            try {
                JSONObject answer = new JSONObject(request("POST", participantsUrl(), "access_token=" + encode(options.accessToken)));
                handler.post(() -> connected(answer));
            } catch (IOException | JSONException e) {
                handler.post(() -> listener.onConnectFailure(this, new TwilioException(53103, "Unable to connect to Room", String.valueOf(e))));
            }
        }, "twilio-connect").start();
    }

    private void connected(JSONObject answer) {
        try {
            synchronized (this) {
                sid = answer.getString("sid");
                localParticipant = new LocalParticipant(answer.getString("identity"), options);
                JSONArray others = answer.getJSONArray("participants");
                for (int i = 0; i < others.length(); i++) remoteParticipants.add(new RemoteParticipant(others.getString(i)));
            }
        } catch (JSONException e) {
            listener.onConnectFailure(this, new TwilioException(53103, "Unable to connect to Room", String.valueOf(e)));
            return;
        }
        listener.onConnected(this);
    }

    public synchronized void disconnect() {
        LocalParticipant me = localParticipant;
        if (me == null) return;
        localParticipant = null;
        new Thread(() -> {
            try {
                request("DELETE", participantsUrl() + "/" + encode(me.getIdentity()) + "?access_token=" + encode(options.accessToken), null);
            } catch (IOException e) {
                // The room service drops a participant whose connection is gone, as Twilio's does.
            }
            handler.post(() -> listener.onDisconnected(this, null));
        }, "twilio-disconnect").start();
    }

    private String participantsUrl() throws IOException {
        String base = System.getProperty("himabu.serverUrl", "http://127.0.0.1:8080/");
        return base + (base.endsWith("/") ? "" : "/") + "twilio/rooms/" + encode(options.roomName) + "/participants";
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String request(String method, String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() != 200) throw new IOException(method + " " + url + ": " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /**
     * This stub calls only onConnected, onConnectFailure and onDisconnected; the SDK also calls
     * onReconnecting and onReconnected on network loss, the participant callbacks on joins and
     * leaves, and the recording callbacks.
     */
    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onReconnecting(Room room, TwilioException twilioException);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }
}
