// Stand-in for the chat calls of the app's main API: one-to-one and group rooms, listing and refreshing rooms,
// editing, leaving and hiding them, inviting and kicking members, messages (text, images, GIFs, stickers, call
// messages that open a one-to-one call), read marks, views of disappearing images and screenshot warnings.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.Views.obj;

final class ChatRoutes {
    static final int PAGE = 30;
    static final Set<String> TYPES = Set.of("text", "image", "eternal_image", "gif", "sticker", "call", "individual_call",
            "screenshot_warning");
    private final StubServer srv;
    private final Store s;
    private final Views v;

    ChatRoutes(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
        this.v = srv.views;
    }

    void register() {
        srv.route("POST", "v1/chat_rooms/new", 0, c -> {
            Store.User me = c.me(), u = s.user(c.reqLong("with_user_id"));
            if (u.id == me.id) throw ApiError.badParam("with_user_id");
            if (s.blockedEitherWay(me.id, u.id)) throw ApiError.blocked();
            if (u.notifications.getOrDefault("mutual_chat", false) && !(s.following(me.id, u.id) && s.following(u.id, me.id))) {
                throw new ApiError(403, -313, "mutual follows only");
            }
            if (u.notifications.getOrDefault("chat_required_id_check", false) && !me.idVerified) {
                throw new ApiError(403, -346, "chat requires the ID check");
            }
            for (Store.Room r : s.rooms.values()) {
                if (!r.isGroup && r.members.containsKey(me.id) && r.members.containsKey(u.id)) {
                    r.members.get(me.id).hidden = false;
                    return obj("room_id", r.id);
                }
            }
            Store.Room r = newRoom(me, false);
            r.members.put(u.id, new Store.RoomMember());
            return obj("room_id", r.id);
        });
        srv.route("POST", "v2/chat_rooms/new", 0, c -> {
            Store.User me = c.me();
            List<Long> others = new ArrayList<>();
            for (long id : c.longList("with_user_ids")) {
                if (id != me.id && s.users.containsKey(id) && !s.blockedEitherWay(me.id, id) && !others.contains(id)) others.add(id);
            }
            if (others.size() < 2) throw new ApiError(422, -10, "a group chat needs more than two users");
            Store.Room r = newRoom(me, true);
            r.name = c.nonBlank("name");
            r.icon = s.putMedia(c.base(), c.files.get("icon"));
            for (long id : others) r.members.put(id, new Store.RoomMember());
            return obj("room_id", r.id);
        });
        srv.route("GET", "v2/chat_rooms", 0, c -> {
            Long before = c.optLong("from_timestamp");
            return rooms(c, r -> before == null || r.updatedAt < before, PAGE);
        });
        srv.route("GET", "v2/chat_rooms/update", 0, c -> {
            Long since = c.optLong("from_time");
            return rooms(c, r -> since == null || r.updatedAt >= since, Integer.MAX_VALUE);
        });
        // Whether a room the user sees holds a message the user has not read.
        srv.route("GET", "v1/chat_rooms/unread_status", 0, c -> obj("is_unread", s.rooms.values().stream()
                .map(r -> r.members.get(c.me().id)).anyMatch(m -> m != null && !m.hidden && m.unread > 0)));
        srv.route("GET", "v2/chat_rooms/{n}", 0, c -> obj("chat", v.room(c.me(), s.room(c.pathId(1), c.me.id))));
        srv.route("POST", "v2/chat_rooms/{n}/edit", 0, c -> {
            Store.Room r = s.room(c.pathId(1), c.me().id);
            if (r.isGroup) { // a one-to-one room has no name of its own, and the app sends none
                r.name = c.nonBlank("name");
            }
            String icon = s.putMedia(c.base(), c.files.get("icon"));
            if (icon != null && r.isGroup) r.icon = icon;
            String background = s.putMedia(c.base(), c.files.get("background"));
            if (background != null) r.background = background;
            r.updatedAt = Store.now();
            return obj();
        });
        srv.route("DELETE", "v2/chat_rooms/{n}/background", 0, c -> {
            Store.Room r = s.room(c.pathId(1), c.me().id);
            r.background = null;
            r.updatedAt = Store.now();
            return obj();
        });
        srv.route("POST", "v1/chat_rooms/mass_destroy", 0, c -> {
            for (long id : c.longList("chat_room_ids")) {
                Store.Room r = s.rooms.get(id);
                if (r == null || !r.members.containsKey(c.me().id)) continue;
                if (r.isGroup) leave(r, c.me.id);
                else {
                    Store.RoomMember m = r.members.get(c.me.id);
                    m.hidden = true;
                    m.unread = 0;
                    for (Store.Message msg : s.messages.values()) if (msg.roomId == r.id) m.clearedUpTo = Math.max(m.clearedUpTo, msg.id);
                }
            }
            return obj();
        });
        srv.route("POST", "v2/chat_rooms/{n}/invite", 0, c -> {
            Store.Room r = groupRoom(c);
            for (long id : c.longList("with_user_ids")) {
                if (s.users.containsKey(id) && !s.blockedEitherWay(c.me.id, id)) r.members.putIfAbsent(id, new Store.RoomMember());
            }
            r.updatedAt = Store.now();
            return obj();
        });
        srv.route("POST", "v2/chat_rooms/{n}/kick", 0, c -> {
            Store.Room r = groupRoom(c);
            if (r.ownerId != c.me.id) throw new ApiError(403, -1, "room owner only");
            for (long id : c.longList("with_user_ids")) if (id != r.ownerId) r.members.remove(id);
            r.updatedAt = Store.now();
            return obj();
        });
        srv.route("GET", "v2/chat_rooms/{n}/messages", 0, c -> {
            Store.Room r = s.room(c.pathId(1), c.me().id);
            long cleared = r.members.get(c.me.id).clearedUpTo;
            Long from = c.optLong("from_message_id"), to = c.optLong("to_message_id");
            List<Store.Message> all = new ArrayList<>();
            for (Store.Message m : s.messages.values()) {
                if (m.roomId != r.id || m.id <= cleared || (from != null && m.id <= from) || (to != null && m.id >= to)) continue;
                all.add(m);
            }
            List<Store.Message> page = from != null ? all : all.subList(Math.max(0, all.size() - PAGE), all.size());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Message m : page) out.add(v.message(m));
            return obj("messages", out);
        });
        srv.route("POST", "v1/chat_rooms/{n}/messages/new", 0, c -> {
            Store.Room r = s.room(c.pathId(1), c.me().id);
            String type = c.req("message_type");
            if (!TYPES.contains(type)) throw ApiError.badParam("message_type");
            if (!r.isGroup) {
                for (long id : r.members.keySet()) if (s.blockedEitherWay(c.me.id, id)) throw ApiError.blocked();
            }
            String text = c.req("text");
            Long gif = type.equals("gif") ? c.reqLong("gif_image_id") : null;
            if (gif != null && srv.seed.gif(c.base(), gif) == null) throw ApiError.badParam("gif_image_id");
            Long pack = type.equals("sticker") ? c.reqLong("sticker_pack_id") : null;
            Long sticker = type.equals("sticker") ? c.reqLong("sticker_id") : null;
            if (pack != null && srv.seed.sticker(c.base(), pack, sticker) == null) throw ApiError.badParam("sticker_id");
            boolean image = type.equals("image") || type.equals("eternal_image");
            if (image && c.files.get("attachment") == null) throw ApiError.badParam("attachment");
            Store.Message m = newMessage(r, c.me, type, text);
            m.fontSize = c.optInt("font_size");
            m.attachment = s.putMedia(c.base(), c.files.get("attachment"));
            m.gifId = gif;
            m.stickerPackId = pack;
            m.stickerId = sticker;
            if (type.equals("call") || type.equals("individual_call")) {
                Store.Conference conf = new Store.Conference();
                conf.id = s.nextId();
                conf.roomId = r.id;
                conf.ownerId = c.me.id;
                conf.callType = "vdo";
                // a group call is going on from its message on: its maker is in it from the start (start_conference_call follows)
                if (type.equals("call")) conf.participants.add(c.me.id);
                s.conferences.put(conf.id, conf);
                m.conferenceId = conf.id;
            }
            s.messages.put(m.id, m);
            deliver(r, m);
            Map<String, Object> out = obj("id", m.id);
            if (m.conferenceId != null) out.put("conference_call", v.conference(c.me, s.conferences.get(m.conferenceId)));
            return out;
        });
        srv.route("POST", "v2/chat_rooms/{n}/messages/{n}/read", 0, c -> {
            Store.Room r = s.room(c.pathId(1), c.me().id);
            if (!s.messages.containsKey(c.pathId(2))) throw new ApiError(404, -8, "chat message not found");
            r.members.get(c.me.id).unread = 0;
            return obj();
        });
        srv.route("POST", "v1/chat_rooms/{n}/attachments_read", 0, c -> {
            Store.Room r = s.room(c.pathId(1), c.me().id);
            for (long id : c.longList("attachment_msg_ids")) {
                Store.Message m = s.messages.get(id);
                if (m != null && m.roomId == r.id && m.userId != c.me.id && m.attachment != null) m.attachmentReaders.add(c.me.id);
            }
            return obj();
        });
        srv.route("POST", "v1/chat_rooms/{n}/screen_captured", 0, c -> {
            Store.Room r = s.room(c.pathId(1), c.me().id);
            Store.Message m = newMessage(r, c.me, "screenshot_warning", "");
            s.messages.put(m.id, m);
            deliver(r, m);
            return obj();
        });
    }

    Store.Room newRoom(Store.User me, boolean group) {
        Store.Room r = new Store.Room();
        r.id = s.nextId();
        r.isGroup = group;
        r.createdBy = me.id;
        r.ownerId = me.id;
        r.updatedAt = Store.now();
        r.members.put(me.id, new Store.RoomMember());
        s.rooms.put(r.id, r);
        return r;
    }

    private Store.Room groupRoom(Call c) {
        Store.Room r = s.room(c.pathId(1), c.me().id);
        if (!r.isGroup) throw new ApiError(422, -338, "not a group chat");
        return r;
    }

    Store.Message newMessage(Store.Room r, Store.User me, String type, String text) {
        Store.Message m = new Store.Message();
        m.id = s.nextId();
        m.roomId = r.id;
        m.userId = me.id;
        m.createdAt = Store.now();
        m.sequenceNumber = r.nextSequence++;
        m.messageType = type;
        m.text = text;
        return m;
    }

    /** The room moves up, shows again for everyone, and counts one unread for the others, who get a push. */
    void deliver(Store.Room r, Store.Message m) {
        r.updatedAt = m.createdAt;
        Store.User from = s.users.get(m.userId);
        for (Map.Entry<Long, Store.RoomMember> e : r.members.entrySet()) {
            e.getValue().hidden = false;
            if (e.getKey() == m.userId) continue;
            e.getValue().unread++;
            Store.User to = s.users.get(e.getKey());
            if (to == null || !to.notifications.getOrDefault("chat", true) || s.mutedRooms.contains(to.id + ":" + r.id)) continue;
            boolean call = m.conferenceId != null;
            s.push(to.id, obj("type", call ? "call" : "message", "title", from.nickname,
                    "message", m.text == null || m.text.isEmpty() ? m.messageType : m.text, "room_id", r.id,
                    "user_id", from.id, "user_icon", from.profileIcon));
        }
    }

    /** A member leaves a group room; the owner's place goes to the longest-standing member, an empty room goes. */
    private void leave(Store.Room r, long user) {
        r.members.remove(user);
        if (r.members.isEmpty()) {
            s.rooms.remove(r.id);
            s.messages.values().removeIf(m -> m.roomId == r.id);
        } else if (r.ownerId == user) {
            r.ownerId = r.members.keySet().iterator().next();
        }
    }

    private Map<String, Object> rooms(Call c, java.util.function.Predicate<Store.Room> filter, int max) {
        List<Store.Room> mine = new ArrayList<>();
        for (Store.Room r : s.rooms.values()) {
            Store.RoomMember m = r.members.get(c.me().id);
            if (m != null && !m.hidden && filter.test(r)) mine.add(r);
        }
        mine.sort(Comparator.comparingLong((Store.Room r) -> r.updatedAt).thenComparingLong(r -> r.id).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Room r : mine.subList(0, Math.min(max, mine.size()))) out.add(v.room(c.me, r));
        return obj("chat_rooms", out);
    }
}
