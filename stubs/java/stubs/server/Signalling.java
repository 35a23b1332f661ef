// Stand-in for the Kurento-room signalling server (notes/servers.md 2.5), on its own loopback port beside the HTTP
// server: WebSocket JSON-RPC 2.0 with joinRoom, leaveRoom, ping and sendMessage relayed to the room's other
// participants, participantJoined/participantLeft notifications. The media server's (Kurento's) part of a conference
// is played without media: publishVideo tells the others participantPublished, publishVideo and receiveVideoFrom are
// answered with SDP text, and each endpoint's first candidate is met with one of the server's (iceCandidate). No
// audio or video is carried. The handshake is made here; the frames are OkHttp's own (RealWebSocket, server side).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

final class Signalling {
    private final ServerSocket socket;
    /** room -> user id (as joined, with any ":reconnectN" suffix) -> its socket. */
    final Map<String, Map<String, WebSocket>> rooms = new LinkedHashMap<>();
    /** room -> the user ids that published their media to the (stand-in) media server. */
    final Map<String, java.util.Set<String>> published = new LinkedHashMap<>();

    Signalling() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "signalling-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() { return socket.getLocalPort(); }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** The participants of a room, in joining order. */
    synchronized List<String> participants(String room) {
        Map<String, WebSocket> in = rooms.get(room);
        return in == null ? new ArrayList<>() : new ArrayList<>(in.keySet());
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "signalling-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            BufferedSource source = Okio.buffer(Okio.source(s));
            BufferedSink sink = Okio.buffer(Okio.sink(s));
            String line, key = null, path = "/";
            String first = source.readUtf8LineStrict();
            if (first.split(" ").length > 1) path = first.split(" ")[1];
            while (!(line = source.readUtf8LineStrict()).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) key = line.substring(colon + 1).trim();
            }
            if (key == null || !path.startsWith("/room")) {
                sink.writeUtf8("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").flush();
                s.close();
                return;
            }
            byte[] sha = MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
            sink.writeUtf8("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + Base64.getEncoder().encodeToString(sha) + "\r\n\r\n").flush();
            Peer peer = new Peer();
            RealWebSocket ws = new RealWebSocket(new Request.Builder().url("http://127.0.0.1" + path).build(), peer, new SecureRandom(), 0);
            ws.initReaderAndWriter("signalling " + s.getPort(), new RealWebSocket.Streams(false, source, sink) {
                @Override public void close() throws IOException {
                    s.close();
                }
            });
            try {
                ws.loopReader();
            } catch (IOException e) {
                ws.failWebSocket(e, null);
            }
        } catch (Exception e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String reply(JsonElement id, JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("jsonrpc", "2.0");
        o.add("id", id);
        o.add("result", result);
        return o.toString();
    }

    private static String notification(String method, JsonObject params) {
        JsonObject o = new JsonObject();
        o.addProperty("jsonrpc", "2.0");
        o.addProperty("method", method);
        o.add("params", params);
        return o.toString();
    }

    /** One client connection: the room and user it joined. */
    private final class Peer extends WebSocketListener {
        String room, user;
        /** The endpoints whose candidates the server met with one of its own. */
        final java.util.Set<String> answeredCandidates = new java.util.HashSet<>();

        @Override public void onMessage(WebSocket ws, String text) {
            JsonObject req, params;
            try {
                req = JsonParser.parseString(text).getAsJsonObject();
                params = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : new JsonObject();
            } catch (RuntimeException e) {
                return;
            }
            JsonElement id = req.get("id");
            String method = req.has("method") ? req.get("method").getAsString() : "";
            JsonObject result = new JsonObject();
            switch (method) {
                case "ping":
                    result.addProperty("value", "pong");
                    break;
                case "joinRoom": {
                    if (!params.has("user") || !params.has("room")) {
                        error(ws, id, "user and room are required");
                        return;
                    }
                    JsonArray value = new JsonArray();
                    synchronized (Signalling.this) {
                        leave();
                        room = params.get("room").getAsString();
                        user = params.get("user").getAsString();
                        Map<String, WebSocket> in = rooms.computeIfAbsent(room, k -> new LinkedHashMap<>());
                        JsonObject joined = new JsonObject();
                        joined.addProperty("id", user);
                        for (Map.Entry<String, WebSocket> e : in.entrySet()) {
                            JsonObject p = new JsonObject();
                            p.addProperty("id", e.getKey());
                            value.add(p);
                            e.getValue().send(notification("participantJoined", joined));
                        }
                        in.put(user, ws);
                    }
                    result.add("value", value);
                    break;
                }
                case "leaveRoom":
                    synchronized (Signalling.this) {
                        leave();
                    }
                    break;
                case "sendMessage": {
                    synchronized (Signalling.this) {
                        if (room == null) {
                            error(ws, id, "not in a room");
                            return;
                        }
                        JsonObject relay = new JsonObject();
                        relay.addProperty("user", user);
                        relay.addProperty("message", params.has("message") ? params.get("message").getAsString() : "");
                        for (Map.Entry<String, WebSocket> e : rooms.get(room).entrySet()) {
                            if (!e.getKey().equals(user)) e.getValue().send(notification("sendMessage", relay));
                        }
                    }
                    break;
                }
                case "publishVideo":
                case "receiveVideoFrom": {
                    synchronized (Signalling.this) {
                        String sender = method.equals("publishVideo") ? user
                                : params.has("sender") ? params.get("sender").getAsString().replaceFirst("_webcam$", "") : "";
                        if (room == null || !params.has("sdpOffer") || !rooms.get(room).containsKey(sender)) {
                            error(ws, id, "not in the room");
                            return;
                        }
                        if (method.equals("publishVideo") && published.computeIfAbsent(room, k -> new java.util.LinkedHashSet<>()).add(user)) {
                            JsonObject p = new JsonObject();
                            p.addProperty("id", user);
                            for (Map.Entry<String, WebSocket> e : rooms.get(room).entrySet()) {
                                if (!e.getKey().equals(user)) e.getValue().send(notification("participantPublished", p));
                            }
                        }
                        String offer = params.get("sdpOffer").getAsString();
                        result.addProperty("sdpAnswer", "v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=media " + sender + "\r\nt=0 0\r\n"
                                + (offer.contains("m=audio") ? "m=audio 9 UDP/TLS/RTP/SAVPF 0\r\na=rtpmap:0 PCMU/8000\r\na=sendrecv\r\n" : "")
                                + (offer.contains("m=video") ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=rtpmap:96 VP8/90000\r\na=sendrecv\r\n" : ""));
                    }
                    break;
                }
                case "onIceCandidate": {
                    String endpoint = params.has("endpointName") ? params.get("endpointName").getAsString() : "";
                    if (room == null || endpoint.isEmpty()) {
                        error(ws, id, "not in the room");
                        return;
                    }
                    if (answeredCandidates.add(endpoint)) {
                        JsonObject c = new JsonObject();
                        c.addProperty("endpointName", endpoint);
                        c.addProperty("sdpMid", params.has("sdpMid") ? params.get("sdpMid").getAsString() : "audio");
                        c.addProperty("sdpMLineIndex", params.has("sdpMLineIndex") ? params.get("sdpMLineIndex").getAsInt() : 0);
                        c.addProperty("candidate", "candidate:" + answeredCandidates.size() + " 1 udp 2122260223 127.0.0.1 " + socket.getLocalPort() + " typ host");
                        ws.send(notification("iceCandidate", c));
                    }
                    break;
                }
                default:
                    error(ws, id, "no such method: " + method);
                    return;
            }
            if (id != null) ws.send(reply(id, result));
        }

        private void error(WebSocket ws, JsonElement id, String message) {
            JsonObject o = new JsonObject(), e = new JsonObject();
            e.addProperty("code", -32601);
            e.addProperty("message", message);
            o.addProperty("jsonrpc", "2.0");
            o.add("id", id);
            o.add("error", e);
            ws.send(o.toString());
        }

        /** Leaves the joined room (caller holds the lock), telling the others. */
        private void leave() {
            if (room == null) return;
            Map<String, WebSocket> in = rooms.get(room);
            if (published.containsKey(room)) published.get(room).remove(user);
            if (in != null && in.remove(user) != null) {
                JsonObject left = new JsonObject();
                left.addProperty("name", user);
                for (WebSocket other : in.values()) other.send(notification("participantLeft", left));
                if (in.isEmpty()) {
                    rooms.remove(room);
                    published.remove(room);
                }
            }
            room = null;
            user = null;
        }

        @Override public void onClosing(WebSocket ws, int code, String reason) {
            synchronized (Signalling.this) {
                leave();
            }
            ws.close(1000, null);
        }

        @Override public void onFailure(WebSocket ws, Throwable t, Response response) {
            synchronized (Signalling.this) {
                leave();
            }
        }
    }
}
