// The chat side of the stub server as its operator sees it: what other users do (sign up, follow back, write in a
// room) and what the server holds afterwards (rooms, members, messages, mutes, blocks). Tests and the launcher set up
// a chat partner with it; the app itself only talks to the routes of ChatRoutes.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class ChatDesk {
    private final StubServer srv;
    private final Store s;

    public ChatDesk(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
    }

    /** A user who signed up elsewhere; mutualChatOnly is their "chat with mutual follows only" setting. */
    public long newUser(String nickname, boolean mutualChatOnly) {
        synchronized (s) {
            Store.User u = new Store.User();
            u.id = s.nextId();
            u.uuid = "desk-" + u.id;
            u.nickname = nickname;
            u.createdAt = Store.now();
            u.notifications.put("mutual_chat", mutualChatOnly);
            s.users.put(u.id, u);
            return u.id;
        }
    }

    /** The user says they are free now ("hima"), as the app's button does. */
    public void freeNow(long userId) {
        synchronized (s) {
            s.user(userId).himaAt = Store.now();
            s.user(userId).himaId = s.nextId();
        }
    }

    /** Whether the server lists the user among those free now. */
    public boolean isFreeNow(long userId) {
        synchronized (s) {
            Long at = s.user(userId).himaAt;
            return at != null && at > Store.now() - UserRoutes.HIMA_SECONDS;
        }
    }

    /** a and b follow each other. */
    public void followEachOther(long a, long b) {
        synchronized (s) {
            follow(a, b);
            follow(b, a);
        }
    }

    private void follow(long follower, long followee) {
        if (s.follow(follower, followee) != null) return;
        Store.Follow f = new Store.Follow();
        f.id = s.nextId();
        f.follower = follower;
        f.followee = followee;
        f.createdAt = Store.now();
        s.follows.add(f);
    }

    /** from writes text to to in their one-to-one room (made if there is none); returns the room id. */
    public long say(long from, long to, String text) {
        synchronized (s) {
            Long id = roomBetween(from, to);
            ChatRoutes routes = new ChatRoutes(srv);
            Store.Room r = id != null ? s.rooms.get(id) : routes.newRoom(s.user(from), false);
            r.members.putIfAbsent(to, new Store.RoomMember());
            Store.Message m = routes.newMessage(r, s.user(from), "text", text);
            s.messages.put(m.id, m);
            routes.deliver(r, m);
            return r.id;
        }
    }

    /** from sends to a photo that can be seen only briefly (an "image" message, a PNG in the media store); returns its id. */
    public long photo(long from, long to) {
        synchronized (s) {
            ChatRoutes routes = new ChatRoutes(srv);
            Store.Room r = s.rooms.get(say(from, to, "a photo for you"));
            Store.Message m = routes.newMessage(r, s.user(from), "image", "");
            String key = s.nextId() + ".png";
            s.media.put(key, new Store.Media("image/png", Seed.png(0x4FC3F7, 64, 64)));
            m.attachment = srv.url() + "media/" + key;
            s.messages.put(m.id, m);
            routes.deliver(r, m);
            return m.id;
        }
    }

    /** from sends to a photo that stays (an "eternal_image" message); returns the room's id. */
    public long lastingPhoto(long from, long to) {
        synchronized (s) {
            long messageId = photo(from, to);
            s.messages.get(messageId).messageType = "eternal_image";
            return s.messages.get(messageId).roomId;
        }
    }

    /** The URL of the room's background image, or null. */
    public String background(long roomId) {
        synchronized (s) {
            return s.rooms.get(roomId).background;
        }
    }

    /** blocker lifts their block of blocked. */
    public void unblock(long blocker, long blocked) {
        synchronized (s) {
            java.util.Set<Long> set = s.blocks.get(blocker);
            if (set != null) set.remove(blocked);
        }
    }

    /** The reasons of the reports the server holds on the chat room, oldest first. */
    public List<String> roomReports(long roomId) {
        synchronized (s) {
            List<String> out = new ArrayList<>();
            for (Store.Report r : s.reports.values()) if (r.type.equals("chat_rooms") && r.targetId == roomId) out.add(r.reason);
            return out;
        }
    }

    /** from writes text in a room they are a member of. */
    public void sayIn(long roomId, long from, String text) {
        synchronized (s) {
            ChatRoutes routes = new ChatRoutes(srv);
            Store.Room r = s.rooms.get(roomId);
            Store.Message m = routes.newMessage(r, s.user(from), "text", text);
            s.messages.put(m.id, m);
            routes.deliver(r, m);
        }
    }

    /** owner makes a group room with the others; returns its id. */
    public long newGroup(long owner, String name, long... others) {
        synchronized (s) {
            Store.Room r = new ChatRoutes(srv).newRoom(s.user(owner), true);
            r.name = name;
            for (long id : others) r.members.put(id, new Store.RoomMember());
            return r.id;
        }
    }

    public Long roomBetween(long a, long b) {
        synchronized (s) {
            for (Store.Room r : s.rooms.values()) {
                if (!r.isGroup && r.members.containsKey(a) && r.members.containsKey(b)) return r.id;
            }
            return null;
        }
    }

    /** The group rooms the user is in. */
    public List<Long> groupRooms(long user) {
        synchronized (s) {
            List<Long> out = new ArrayList<>();
            for (Store.Room r : s.rooms.values()) if (r.isGroup && r.members.containsKey(user)) out.add(r.id);
            return out;
        }
    }

    /** The texts of the room's messages, oldest first. */
    public List<String> texts(long roomId) {
        synchronized (s) {
            List<String> out = new ArrayList<>();
            for (Store.Message m : s.messages.values()) if (m.roomId == roomId) out.add(m.text);
            return out;
        }
    }

    /** The types of the room's messages (text, gif, sticker, ...), oldest first. */
    public List<String> types(long roomId) {
        synchronized (s) {
            List<String> out = new ArrayList<>();
            for (Store.Message m : s.messages.values()) if (m.roomId == roomId) out.add(m.messageType);
            return out;
        }
    }

    /** Whether the room is in the user's room list (a member who has not deleted it). */
    public boolean listed(long user, long roomId) {
        synchronized (s) {
            Store.Room r = s.rooms.get(roomId);
            Store.RoomMember m = r == null ? null : r.members.get(user);
            return m != null && !m.hidden;
        }
    }

    public Set<Long> members(long roomId) {
        synchronized (s) {
            Store.Room r = s.rooms.get(roomId);
            return r == null ? Set.of() : new TreeSet<>(r.members.keySet());
        }
    }

    public String name(long roomId) {
        synchronized (s) {
            Store.Room r = s.rooms.get(roomId);
            return r == null ? null : r.name;
        }
    }

    public int unread(long user, long roomId) {
        synchronized (s) {
            return s.rooms.get(roomId).members.get(user).unread;
        }
    }

    /** Whether the user turned off the notices of this room. */
    public boolean muted(long user, long roomId) {
        synchronized (s) {
            return s.mutedRooms.contains(user + ":" + roomId);
        }
    }

    public boolean blocked(long blocker, long blocked) {
        synchronized (s) {
            return s.blocked(blocker, blocked);
        }
    }
}
