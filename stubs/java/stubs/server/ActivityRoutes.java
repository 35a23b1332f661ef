// Stand-in for the activity feed (the "Cassandra" host's api/user_activities and the main API's
// api/v3/users/activities) and the notification settings calls (user-wide modes, sound, per chat room, per group).
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Views.obj;

final class ActivityRoutes {
    static final int PAGE = 50;
    /** Setting mode (as the app posts it) -> key of NotificationSettingsResponse.setting. */
    static final Map<String, String> MODES = new LinkedHashMap<>();

    static {
        for (String m : new String[]{"like", "reply", "repost", "follow", "follow_request", "follow_accept", "chat",
                "group_request", "group_accept", "group_join", "group_post", "group_invite", "group_moderator",
                "profile_screenshot", "review", "call_invite", "footprint", "latest_news", "hima_now"}) {
            MODES.put(m, "notification_" + m);
        }
        MODES.put("follower_group_create", "notification_follower_create_group");
        MODES.put("follower_conference_call", "notification_follower_conference_call");
        MODES.put("group_call", "notification_group_conference_call");
        MODES.put("popular_news", "notification_popular_post");
        MODES.put("privacy_mode", "privacy_mode");
        MODES.put("vip_invisible_footprint", "vip_invisible_footprint_mode");
    }

    /** Modes that are off until turned on; every other mode starts on. */
    static boolean byDefault(String mode) {
        return !(mode.equals("privacy_mode") || mode.equals("vip_invisible_footprint") || mode.equals("mutual_chat")
                || mode.equals("chat_required_id_check"));
    }

    private final StubServer srv;
    private final Store s;
    private final Views v;

    ActivityRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
        this.v = srv.views;
    }

    void register() {
        srv.route("GET", "api/user_activities", 0, c -> {
            Long from = c.optLong("from_timestamp");
            Integer number = c.optInt("number");
            boolean important = c.bool("important", false);
            List<Store.Activity> mine = mine(c.me(), important);
            List<Store.Activity> page = new ArrayList<>();
            for (Store.Activity a : mine) {
                if (from != null && a.createdAt >= from) continue;
                page.add(a);
                if (page.size() == (number == null || number <= 0 ? PAGE : number)) break;
            }
            return feed(c, page, page.isEmpty() ? null : page.get(page.size() - 1).createdAt);
        });
        srv.route("GET", "api/v3/users/activities", 0, c -> {
            int pageNo = c.optInt("page") == null ? 0 : c.optInt("page");
            List<Store.Activity> mine = mine(c.me(), c.bool("repost_review_invitation", false));
            int from = Math.min(mine.size(), pageNo * PAGE);
            List<Store.Activity> page = mine.subList(from, Math.min(mine.size(), from + PAGE));
            return feed(c, page, page.isEmpty() ? null : page.get(page.size() - 1).createdAt);
        });
        srv.route("GET", "v1/users/additonal_notification_setting", 0, c -> obj("setting", settings(c.me())));
        srv.route("POST", "v1/users/additonal_notification_setting", 0, c -> {
            String mode = c.req("mode");
            boolean known = MODES.containsKey(mode) || mode.equals("phone_setting") || mode.equals("mutual_chat")
                    || mode.equals("chat_required_id_check");
            if (!known) throw ApiError.badParam("mode");
            c.me().notifications.put(mode, c.req("on").equals("1"));
            return obj();
        });
        srv.route("POST", "v1/users/notification_sound", 0, c -> {
            c.me().notificationSound = c.req("notification_sound");
            return obj();
        });
        srv.route("GET", "v2/notification_settings/chat_rooms/{n}", 0, c -> {
            Map<String, Object> m = settings(c.me());
            m.put("notification_chat", !s.mutedRooms.contains(c.me.id + ":" + c.pathId(1)));
            return obj("setting", m);
        });
        srv.route("POST", "v2/notification_settings/chat_rooms/{n}", 0, c -> {
            String key = c.me().id + ":" + c.pathId(1);
            if (c.req("notification_chat").equals("1") || c.req("notification_chat").equals("true")) s.mutedRooms.remove(key);
            else s.mutedRooms.add(key);
            return obj();
        });
        srv.route("GET", "v2/notification_settings/groups/{n}", 0, c -> {
            Store.Group g = s.group(c.pathId(1));
            if (!g.joined(c.me().id)) throw new ApiError(403, -1, "not a group member");
            Map<String, Object> m = settings(c.me);
            m.putAll(g.members.get(c.me.id).notify);
            return obj("setting", m);
        });
    }

    /** The user's activities, newest first; onlyUnread keeps the unread ones. */
    private List<Store.Activity> mine(Store.User me, boolean onlyUnread) {
        List<Store.Activity> out = new ArrayList<>();
        for (Store.Activity a : s.activities) {
            if (a.recipient != me.id || (onlyUnread && a.read)) continue;
            if (a.actor != null && (!s.users.containsKey(a.actor) || s.blockedEitherWay(me.id, a.actor))) continue;
            out.add(a);
        }
        out.sort(Comparator.comparingLong((Store.Activity a) -> a.id).reversed());
        return out;
    }

    /** GetUserActivitiesResponse; the activities handed out count as read. */
    private Map<String, Object> feed(Call c, List<Store.Activity> page, Long last) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Activity a : page) {
            Map<String, Object> m = obj("id", a.id, "created_at", a.createdAt, "type", a.type);
            if (a.actor != null) m.put("user", v.user(c.me, s.users.get(a.actor)));
            // a follow names its follower in the list the feed's row shows
            if (a.actor != null && a.type.equals("follow")) m.put("followers", List.of(v.user(c.me, s.users.get(a.actor))));
            if (a.fromPost != null && s.posts.containsKey(a.fromPost)) m.put("from_post", v.post(c.me, s.posts.get(a.fromPost)));
            if (a.fromPosts != null) m.put("from_post_ids", a.fromPosts);
            if (a.toPost != null && s.posts.containsKey(a.toPost)) m.put("to_post", v.post(c.me, s.posts.get(a.toPost)));
            if (a.group != null && s.groups.containsKey(a.group)) m.put("group", v.group(c.me, s.groups.get(a.group)));
            out.add(m);
            a.read = true;
        }
        return obj("activities", out, "last_timestamp", last);
    }

    /** For tests: a new user who follows userId (a follow activity, or a request when userId is private). */
    static long followedBy(Store s, long userId, String nickname) {
        Store.User u = newUser(s, nickname), target = s.user(userId);
        Store.Follow f = new Store.Follow();
        f.id = s.nextId();
        f.follower = u.id;
        f.followee = userId;
        f.createdAt = Store.now();
        f.pending = target.isPrivate;
        s.follows.add(f);
        s.activity(userId, f.pending ? "follow_request" : "follow", u.id, null, null);
        return u.id;
    }

    /** For tests: a new user who viewed userId's profile, which leaves a footprint. */
    static long visitedBy(Store s, long userId, String nickname) {
        Store.User u = newUser(s, nickname);
        visit(s, u.id, userId);
        return u.id;
    }

    /** For tests: visitor viewed visited's profile (one footprint per pair, moved to the latest visit). */
    static void visit(Store s, long visitor, long visited) {
        s.footprints.removeIf(f -> f.visitor == visitor && f.visited == visited);
        Store.Footprint f = new Store.Footprint();
        f.id = s.nextId();
        f.visitor = s.user(visitor).id;
        f.visited = s.user(visited).id;
        f.visitedAt = Store.now();
        s.footprints.add(f);
    }

    /**
     * For tests: a new user opens a 1:1 chat room with userId and writes text in it; userId gets the push the chat
     * calls store (type message). Returns the room's id.
     */
    static long messageFrom(Store s, long userId, String nickname, String text) {
        Store.User u = newUser(s, nickname);
        Store.Room r = new Store.Room();
        r.id = s.nextId();
        r.createdBy = u.id;
        r.ownerId = u.id;
        r.members.put(u.id, new Store.RoomMember());
        r.members.put(s.user(userId).id, new Store.RoomMember());
        s.rooms.put(r.id, r);
        Store.Message m = new Store.Message();
        m.id = s.nextId();
        m.roomId = r.id;
        m.userId = u.id;
        m.createdAt = Store.now();
        m.sequenceNumber = r.nextSequence++;
        m.messageType = "text";
        m.text = text;
        s.messages.put(m.id, m);
        r.updatedAt = m.createdAt;
        r.members.get(userId).unread++;
        s.push(userId, obj("type", "message", "title", nickname, "message", text, "room_id", r.id, "user_id", u.id));
        return r.id;
    }

    private static Store.User newUser(Store s, String nickname) {
        Store.User u = new Store.User();
        u.id = s.nextId();
        u.uuid = "test-" + u.id;
        u.devices.add(u.uuid);
        u.nickname = nickname;
        u.createdAt = Store.now();
        s.users.put(u.id, u);
        return u;
    }

    static Map<String, Object> settings(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : MODES.entrySet()) {
            m.put(e.getValue(), u.notifications.getOrDefault(e.getKey(), byDefault(e.getKey())));
        }
        m.put("notification_sound", u.notificationSound);
        return m;
    }
}
