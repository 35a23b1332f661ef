// Stand-in for Twilio's room service, which the Twilio Video stand-in (com.twilio.video.Room) joins with the access
// token the main API issued (v1/calls/twilio_token): a room by name, made on first join, and the identities (user ids)
// connected to it. No media.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.StubServer.OPEN;
import static stubs.server.Views.obj;

final class VideoRoomRoutes {
    private final StubServer srv;
    private final Store s;

    VideoRoomRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
    }

    void register() {
        srv.route("POST", "twilio/rooms/{}/participants", OPEN, c -> {
            long me = user(c.nonBlank("access_token"));
            Store.VideoRoom room = s.videoRooms.computeIfAbsent(c.pathParam(1), k -> new Store.VideoRoom());
            if (room.sid == null) room.sid = "RM" + s.newToken().substring(0, 32);
            List<String> others = new ArrayList<>();
            for (long id : room.participants) if (id != me) others.add(String.valueOf(id));
            room.participants.add(me);
            return obj("sid", room.sid, "identity", String.valueOf(me), "participants", others);
        });
        srv.route("DELETE", "twilio/rooms/{}/participants/{}", OPEN, c -> {
            long me = user(c.nonBlank("access_token"));
            Store.VideoRoom room = s.videoRooms.get(c.pathParam(1));
            if (!c.pathParam(2).equals(String.valueOf(me)) || room == null || !room.participants.remove(me)) {
                throw new ApiError(404, 53204, "Participant not found");
            }
            if (room.participants.isEmpty()) s.videoRooms.remove(c.pathParam(1));
            return obj();
        });
    }

    private long user(String token) {
        Long id = s.videoTokens.get(token);
        if (id == null) throw new ApiError(401, 20101, "Invalid Access Token");
        return id;
    }
}
