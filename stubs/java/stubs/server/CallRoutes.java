// Stand-in for the call calls of the app's main API (phone status, Twilio token, invitations, joining and leaving
// conference calls) and for the WebRTC room service (calls.media-host.example: room users, feedback, error reports).
// The URLs handed out point at the signalling WebSocket (Signalling) on this host.
package stubs.server;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static stubs.server.StubServer.OPEN;
import static stubs.server.Views.obj;

final class CallRoutes {
    private final StubServer srv;
    private final Store s;
    private final Views v;
    /** WebRTC rooms: "appKey/roomId" -> external user ids (kept in the Store). */
    final Map<String, Set<String>> webrtcRooms;

    CallRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
        this.v = srv.views;
        this.webrtcRooms = s.webrtcRooms;
    }

    void register() {
        srv.route("GET", "v1/calls/phone_status/{n}", 0, c -> {
            Store.User u = s.user(c.pathId(1));
            boolean on = u.notifications.getOrDefault("phone_setting", true) && !s.blockedEitherWay(c.me().id, u.id);
            Map<String, Object> out = obj("phone_status", on);
            for (Store.Conference conf : s.conferences.values()) {
                Store.Room r = s.rooms.get(conf.roomId);
                if (conf.active() && r != null && !r.isGroup && r.members.containsKey(u.id) && r.members.containsKey(c.me.id)) {
                    out.put("room_url", v.conference(c.me, conf).get("server"));
                }
            }
            return out;
        });
        srv.route("GET", "v1/calls/twilio_token", 0, c -> {
            // The token handed out is the caller's id, a dot and a new token from the store,
            // remembered in videoTokens, unlike a real Twilio access token, which is a signed JWT.
            String token = c.me().id + "." + s.newToken();
            s.videoTokens.put(token, c.me.id);
            return obj("vdo_token", token);
        });
        srv.route("POST", "v1/calls/invite", 0, c -> {
            String room = c.nonBlank("room_id"), url = c.nonBlank("room_url");
            for (long id : c.longList("user_ids")) {
                Store.User u = s.users.get(id);
                if (u == null || s.blockedEitherWay(c.me().id, id) || !u.notifications.getOrDefault("call_invite", true)) continue;
                s.push(id, obj("type", "invite_call", "title", c.me.nickname, "user_id", c.me.id, "room_id", room,
                        "room_url", url));
            }
            return obj();
        });
        srv.route("POST", "v1/calls/conference_calls/{n}/invite", 0, c -> {
            Store.Conference conf = conference(c.pathId(1));
            if (conf.ownerId != c.me().id && !conf.participants.contains(c.me.id)) throw new ApiError(403, -1, "not in the call");
            for (long id : c.longList("user_ids")) {
                if (!s.users.containsKey(id) || s.blockedEitherWay(c.me.id, id) || !conf.invited.add(id)) continue;
                s.activity(id, "conference_call_invite", c.me.id, conf.postId == 0 ? null : conf.postId, null);
            }
            return obj();
        });
        srv.route("POST", "v1/calls/start_conference_call", 0, c -> {
            Store.Conference conf = conference(c.reqLong("conference_id"));
            Store.Room r = s.rooms.get(conf.roomId);
            if (r != null && !r.members.containsKey(c.me().id)) throw new ApiError(403, -1, "not in the chat room");
            conf.participants.add(c.me().id);
            return obj();
        });
        srv.route("POST", "v1/calls/leave_conference_call", 0, c -> {
            conference(c.reqLong("conference_id")).participants.remove(c.me().id);
            return obj();
        });
        srv.route("POST", "api/v1/apps/{}/rooms/{}/room_users", OPEN, c -> {
            String user = c.nonBlank("external_user_id"), level = c.req("level");
            if (!level.equals("host") && !level.equals("participant")) throw ApiError.badParam("level");
            webrtcRooms.computeIfAbsent(c.pathParam(1) + "/" + c.pathParam(2), k -> new LinkedHashSet<>()).add(user);
            return obj("room_users", obj("room", obj("server", obj("url", v.signallingUrl(c.base())))));
        });
        srv.route("DELETE", "api/v1/apps/{}/rooms/{}/room_users/{}", OPEN, c -> {
            String key = c.pathParam(1) + "/" + c.pathParam(2);
            Set<String> in = webrtcRooms.get(key);
            if (in == null || !in.remove(c.pathParam(3))) throw new ApiError(404, -1, "not in the room");
            if (in.isEmpty()) webrtcRooms.remove(key);
            return obj();
        });
        srv.route("POST", "api/v1/apps/{}/rooms/{}/room_users/{}/feedback", OPEN, c -> {
            if (c.json == null || !c.json.has("feedback")) throw ApiError.badParam("feedback");
            s.callReports.add(obj("room", c.pathParam(2), "user", c.pathParam(3), "feedback", c.json.get("feedback").toString()));
            return obj();
        });
        srv.route("POST", "api/v1/apps/{}/rooms/{}/room_users/{}/report", OPEN, c -> {
            s.callReports.add(obj("room", c.pathParam(2), "user", c.pathParam(3), "error_message", c.req("error_message"),
                    "device_type", c.opt("device_type"), "version", c.opt("version")));
            return obj();
        });
    }

    private Store.Conference conference(long id) {
        Store.Conference conf = s.conferences.get(id);
        if (conf == null) throw new ApiError(404, -1, "no such call");
        return conf;
    }
}
