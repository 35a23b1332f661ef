// Stand-in for all of the app's servers in one in-memory HTTP server on 127.0.0.1, all from one port
// (notes/servers.md part 3 "Hosts"): the main REST API (v1, v2, api/v3), the settings host (config.app-host.example:
// app config, banned words), the activity feed (api/user_activities), the WebRTC room service
// (calls.media-host.example), the ID-card check service (verification-api.example), S3 PutObject for videos and the
// uploaded media. Bearer token -> session; JSON answers in snake_case; errors per servers.md 1.3.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    interface Handler {
        Object handle(Call c) throws IOException;
    }

    /** Route flags: OPEN needs no token; BAN_FREE is served to banned users too. */
    static final int OPEN = 1, BAN_FREE = 2;

    private static final class Route {
        final String method;
        final Pattern pattern;
        final int flags;
        final Handler handler;

        Route(String method, Pattern pattern, int flags, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.flags = flags;
            this.handler = handler;
        }
    }

    final Store store = new Store();
    final Seed seed = new Seed(store);
    final Views views = new Views(store, seed);
    final Settings settings;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;
    private Signalling signalling;

    private StubServer(Settings settings) {
        this.settings = settings;
        new StartRoutes(this).register();
        new AccountRoutes(this).register();
        new FollowRoutes(this).register();
        new PostRoutes(this).register();
        new ActivityRoutes(this).register();
        new GroupRoutes(this).register();
        new UserRoutes(this).register();
        new ChatRoutes(this).register();
        new CallRoutes(this).register();
        new VideoRoomRoutes(this).register();
        new IdCheckRoutes(this).register();
        new MiscRoutes(this).register();
        new WebRoutes(this).register();
        new FlickrRoutes(this).register();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the settings of the system properties. */
    public static StubServer start(int port) throws IOException {
        return start(port, Settings.fromSystemProperties());
    }

    public static StubServer start(int port, Settings settings) throws IOException {
        StubServer s = new StubServer(settings);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.signalling = new Signalling();
        s.views.signallingPort = s.signalling.port();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        signalling.stop();
        pool.shutdownNow();
    }

    public Settings settings() { return settings; }

    /** While true the server can't be reached: each connection is dropped unanswered, as in a network outage. */
    private volatile boolean unreachable;

    public void unreachable(boolean down) {
        unreachable = down;
    }

    /** The ids in a call's signalling room (as they joined it), in joining order. */
    public java.util.List<String> callRoom(String room) {
        return signalling.participants(room);
    }

    /** Bans a user: untilEpochSeconds 0 = for ever, otherwise a temporary ban until then. */
    public void ban(long userId, long untilEpochSeconds) {
        synchronized (store) {
            store.user(userId).bannedUntil = untilEpochSeconds;
        }
    }

    public void unban(long userId) {
        synchronized (store) {
            store.user(userId).bannedUntil = null;
        }
    }

    /**
     * The operator's verdict on an ID verification that is "checking": accepted -> "success", else "failed".
     * Returns false when there is no such verification waiting.
     */
    public boolean judgeIdCheck(long verificationId, boolean accepted) {
        synchronized (store) {
            Store.Verification v = store.verifications.get(verificationId);
            if (v == null || !v.status.equals("checking")) return false;
            v.status = accepted ? "success" : "failed";
            v.postbackAt = Store.now();
            if (!accepted) v.errorMessage = "rejected by the reviewer";
            Store.IdUser u = store.idUsers.get(v.auuid);
            if (accepted && u != null) {
                u.lastVerifiedAt = v.postbackAt;
                u.birthDate = v.birthDate;
            }
            // The service's postback: the request being checked on the main API gets the verdict.
            for (Store.User owner : store.users.values()) {
                if (v.uuid.equals(owner.uuid) && owner.idRequest != null && "checking".equals(owner.idRequest.get("status"))) {
                    IdCheckRoutes.settle(store, owner, v);
                }
            }
            return true;
        }
    }

    /** The phone verification code last sent to the user (by SMS or call), or null. */
    public String verificationCode(long userId) {
        synchronized (store) {
            Store.Code c = store.codes.get(userId);
            return c == null ? null : c.code;
        }
    }

    /** Another user (made as sign-up makes one) who follows userId, as the app's follow does; returns its id. */
    public long followedBy(long userId, String nickname) {
        synchronized (store) {
            return ActivityRoutes.followedBy(store, userId, nickname);
        }
    }

    /** Another user who views userId's profile and so leaves a footprint; returns its id. */
    public long visitedBy(long userId, String nickname) {
        synchronized (store) {
            return ActivityRoutes.visitedBy(store, userId, nickname);
        }
    }

    /** visitor views visited's profile, which leaves a footprint. */
    public void visit(long visitor, long visited) {
        synchronized (store) {
            ActivityRoutes.visit(store, visitor, visited);
        }
    }

    /** How many footprints visitor left on other profiles. */
    public int footprintsLeftBy(long visitor) {
        synchronized (store) {
            return (int) store.footprints.stream().filter(f -> f.visitor == visitor).count();
        }
    }

    /** Another user writes text to userId in a new 1:1 chat room, which pushes it to userId; returns the room id. */
    public long messageFrom(long userId, String nickname, String text) {
        synchronized (store) {
            return ActivityRoutes.messageFrom(store, userId, nickname, text);
        }
    }

    /** The texts of the room's messages, oldest first. */
    public java.util.List<String> messageTexts(long roomId) {
        synchronized (store) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (Store.Message m : store.messages.values()) if (m.roomId == roomId) out.add(m.text);
            return out;
        }
    }

    /** The payloads (type, title, message, ids) the server would have pushed to userId, as JSON, oldest first. */
    public java.util.List<String> pushesTo(long userId) {
        synchronized (store) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (java.util.Map<String, Object> p : store.pushes) {
                if (((Number) p.get("to")).longValue() == userId) out.add(gson.toJson(p.get("default")));
            }
            return out;
        }
    }

    /** The push tokens the user's devices sent. */
    public java.util.List<String> deviceTokens(long userId) {
        synchronized (store) {
            return new java.util.ArrayList<>(store.user(userId).deviceTokens);
        }
    }

    /** The user's QR code as the server keeps it, or null. */
    public String qrCode(long userId) {
        synchronized (store) {
            return store.user(userId).qrCode;
        }
    }

    /** Whether the server holds the user's mobile number as verified. */
    public boolean mobileVerified(long userId) {
        synchronized (store) {
            return store.user(userId).mobileVerified;
        }
    }

    /** The status of the user's id-check request on the main API (pending, checking, success, ...), or null. */
    public String idCheckStatus(long userId) {
        synchronized (store) {
            Map<String, Object> request = store.user(userId).idRequest;
            return request == null ? null : (String) request.get("status");
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    /** Registers a route; path is relative to the root, "{}" stands for one path segment, "{n}" for a number. */
    void route(String method, String path, int flags, Handler h) {
        String regex = "/" + Pattern.quote(path).replace("{}", "\\E([^/]+)\\Q").replace("{n}", "\\E(-?[0-9]+)\\Q");
        routes.add(new Route(method, Pattern.compile(regex + "/?"), flags, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            if (unreachable) return; // closed without an answer
            String path = ex.getRequestURI().getRawPath();
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/media/")) {
                serveMedia(ex, path.substring(7));
                return;
            }
            if (ex.getRequestMethod().equals("GET") && path.matches("/flickr/photos/[0-9]+/[0-9]+_[0-9a-f]+\\.jpg")) {
                serveMedia(ex, "flickr_" + path.substring(path.lastIndexOf('/') + 1)); // Flickr's photo host
                return;
            }
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/web/")) {
                WebRoutes.servePage(ex, store, path.substring(5));
                return;
            }
            if (ex.getRequestMethod().equals("PUT") && path.matches("/s3/[^/]+/[^/]+")) {
                putObject(ex, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            Call c = new Call(ex);
            Object body;
            synchronized (store) {
                views.base = c.base();
                body = dispatch(c);
            }
            send(ex, 200, gson.toJson(body));
        } catch (ApiError e) {
            Map<String, Object> err = Views.obj("message", e.getMessage(), "error_code", e.code, "ban_until", e.banUntil);
            send(ex, e.status, gson.toJson(err));
        } catch (RuntimeException e) {
            send(ex, 500, gson.toJson(Views.obj("message", String.valueOf(e), "error_code", 0)));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Call c) throws IOException {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(c.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(c.method)) continue;
            c.pathParams = m;
            authenticate(c, r);
            return r.handler.handle(c);
        }
        throw new ApiError(pathKnown ? 405 : 404, -1, "no route for " + c.method + " " + c.path);
    }

    private void authenticate(Call c, Route r) {
        String auth = c.ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            c.token = auth.substring(7).trim();
            Long id = store.sessions.get(c.token);
            c.me = id == null ? null : store.users.get(id);
        }
        boolean mainApi = c.path.startsWith("/v1/") || c.path.startsWith("/v2/") || c.path.startsWith("/api/v3/");
        if (mainApi && settings.inMaintenance()) throw new ApiError(503, 0, settings.maintenance);
        if (c.me == null && (r.flags & OPEN) == 0) throw ApiError.tokenInvalid();
        if (c.me != null && (r.flags & BAN_FREE) == 0) checkBan(c.me);
        if (c.me != null) store.touchLogin(c.me);
    }

    /** A banned user gets -20 (for ever) or -21 with ban_until (seconds); an elapsed ban is lifted. */
    void checkBan(Store.User u) {
        if (u.bannedUntil == null) return;
        if (u.bannedUntil == 0) throw new ApiError(403, -20, "user banned");
        if (u.bannedUntil > Store.now()) throw new ApiError(403, -21, "user banned until", u.bannedUntil);
        u.bannedUntil = null;
    }

    private void serveMedia(HttpExchange ex, String key) throws IOException {
        Store.Media m;
        synchronized (store) {
            m = store.media.get(key);
        }
        if (m == null) {
            send(ex, 404, gson.toJson(Views.obj("message", "no media", "error_code", -1)));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", m.type);
        ex.sendResponseHeaders(200, m.bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(m.bytes);
        }
    }

    /**
     * S3 PutObject (path style, the AWS SDK with its endpoint set to URL + "s3"): the object goes to the media
     * store under its key, where a post's video_file_name finds it. Multipart uploads are not served.
     */
    private void putObject(HttpExchange ex, String key) throws IOException {
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        if (sha != null && sha.startsWith("STREAMING-")) {
            bytes = unchunk(bytes);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        synchronized (store) {
            store.media.put(key, new Store.Media(type == null ? "application/octet-stream" : type, bytes));
        }
        try {
            byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(bytes);
            ex.getResponseHeaders().set("ETag", "\"" + java.util.HexFormat.of().formatHex(md5) + "\"");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ex.sendResponseHeaders(200, -1);
    }

    /** The data of an aws-chunked body: chunks of "<hex size>;chunk-signature=...\r\n<data>\r\n", up to size 0. */
    private static byte[] unchunk(byte[] body) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int eol = at;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) eol++;
            String header = new String(body, at, eol - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";", 2)[0].trim(), 16);
            if (size == 0) break;
            out.write(body, eol + 2, size);
            at = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
