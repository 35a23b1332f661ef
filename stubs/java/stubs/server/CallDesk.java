// The call side of the stub server as its operator sees it: another user's app placing a one-to-one call (its call
// message, conference and invite_call push, as that app's calls would leave them), the signalling URL and rooms, and
// the call feedback the app sent. Tests use it; the app itself only talks to CallRoutes and Signalling.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CallDesk {
    private final StubServer srv;
    private final Store s;

    public CallDesk(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
    }

    /** The signalling WebSocket's URL, as the server hands it out. */
    public String signallingUrl() {
        return srv.views.signallingUrl(srv.url());
    }

    /**
     * from calls to in their one-to-one room: an individual_call message with its conference (from in it), and the
     * invite_call push to "to" naming the conference as room. Returns the conference id.
     */
    public long call(long from, long to) {
        synchronized (s) {
            ChatRoutes routes = new ChatRoutes(srv);
            Store.Room r = s.rooms.get(new ChatDesk(srv).say(from, to, "calling"));
            Store.Conference conf = conference(r, from);
            Store.Message m = routes.newMessage(r, s.user(from), "individual_call", "");
            m.conferenceId = conf.id;
            s.messages.put(m.id, m);
            s.push(to, Views.obj("type", "invite_call", "title", s.user(from).nickname, "user_id", from, "room_id",
                    String.valueOf(conf.id), "room_url", signallingUrl()));
            return conf.id;
        }
    }

    /** A call of from's in room r, from in it. */
    private Store.Conference conference(Store.Room r, long from) {
        Store.Conference conf = new Store.Conference();
        conf.id = s.nextId();
        conf.roomId = r.id;
        conf.ownerId = from;
        conf.callType = "vdo";
        conf.participants.add(from);
        s.conferences.put(conf.id, conf);
        return conf;
    }

    /**
     * from starts a group call in a group chat room they are in, as their app's call button leaves it: a "call" message
     * with its conference, from in it. Returns the conference id.
     */
    public long groupCall(long roomId, long from) {
        synchronized (s) {
            ChatRoutes routes = new ChatRoutes(srv);
            Store.Room r = s.rooms.get(roomId);
            Store.Conference conf = conference(r, from);
            Store.Message m = routes.newMessage(r, s.user(from), "call", "");
            m.conferenceId = conf.id;
            s.messages.put(m.id, m);
            routes.deliver(r, m);
            return conf.id;
        }
    }

    /** The ids in a call's signalling room, in joining order. */
    public List<String> room(long conferenceId) {
        return srv.callRoom(String.valueOf(conferenceId));
    }

    /** The external user ids in the room service's room of a call (joinWebRTC/leaveWebRTC), whatever the app key. */
    public List<String> roomUsers(long conferenceId) {
        synchronized (s) {
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, java.util.Set<String>> e : s.webrtcRooms.entrySet()) {
                if (e.getKey().endsWith("/" + conferenceId)) out.addAll(e.getValue());
            }
            return out;
        }
    }

    /** The conference of the newest call message in a chat room, or null. */
    public Long lastCall(long chatRoomId) {
        synchronized (s) {
            Long out = null;
            for (Store.Message m : s.messages.values()) if (m.roomId == chatRoomId && m.conferenceId != null) out = m.conferenceId;
            return out;
        }
    }

    /** The conference of a call post. */
    public long conferenceOf(long postId) {
        synchronized (s) {
            return s.post(postId).conferenceId;
        }
    }

    /** The call feedback sent for a room, as JSON texts of its "feedback" object. */
    public List<String> feedback(long conferenceId) {
        synchronized (s) {
            List<String> out = new ArrayList<>();
            for (Map<String, Object> r : s.callReports) {
                if (String.valueOf(conferenceId).equals(r.get("room")) && r.containsKey("feedback")) out.add((String) r.get("feedback"));
            }
            return out;
        }
    }

    /**
     * Makes a call post's conference a video conference ("vdo") with its owner's app in the conference's Twilio room,
     * as that app is once connected. Returns the conference id.
     */
    public long videoConference(long postId) {
        synchronized (s) {
            Store.Conference conf = s.conferences.get(s.post(postId).conferenceId);
            conf.callType = "vdo";
            Store.VideoRoom room = s.videoRooms.computeIfAbsent(String.valueOf(conf.id), k -> new Store.VideoRoom());
            room.sid = "RM" + s.newToken().substring(0, 32);
            room.participants.add(conf.ownerId);
            return conf.id;
        }
    }

    /** The user ids connected to a conference's Twilio room (named by its id, or "th-" and its id on the Thai server). */
    public List<Long> videoRoom(long conferenceId) {
        synchronized (s) {
            Store.VideoRoom room = s.videoRooms.get(String.valueOf(conferenceId));
            if (room == null) room = s.videoRooms.get("th-" + conferenceId);
            return room == null ? List.of() : new ArrayList<>(room.participants);
        }
    }

    /** The users the main API counts in a conference (from start_conference_call to leave_conference_call). */
    public List<Long> participants(long conferenceId) {
        synchronized (s) {
            return new ArrayList<>(s.conferences.get(conferenceId).participants);
        }
    }

    /** The users invited into a call from its call screen (conference_calls/ID/invite), in order. */
    public List<Long> invited(long conferenceId) {
        synchronized (s) {
            return new ArrayList<>(s.conferences.get(conferenceId).invited);
        }
    }

    /** Who invited a user into a call: the actors of the user's conference_call_invite activities, in order. */
    public List<Long> callInvitesTo(long userId) {
        synchronized (s) {
            List<Long> out = new ArrayList<>();
            for (Store.Activity a : s.activities) if (a.recipient == userId && "conference_call_invite".equals(a.type)) out.add(a.actor);
            return out;
        }
    }
}
